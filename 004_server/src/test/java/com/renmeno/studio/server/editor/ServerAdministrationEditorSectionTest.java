/*
 * Checks the webadmin URL that ServerAdministrationEditorSection derives from a server's
 * properties. The URL is read by reflection from the private field url after each
 * ServerPropertyChangeCommand. The field changes with each command without the section being
 * initialised again.
 */
package com.renmeno.studio.server.editor;

import static org.junit.Assert.assertEquals;

import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.server.TestServers;
import com.renmeno.studio.server.editor.command.ServerPropertyChangeCommand;

import java.lang.reflect.Field;

import org.eclipse.ui.IEditorInput;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.IServerEditorPartInput;
import org.junit.Test;

public class ServerAdministrationEditorSectionTest {

	/**
	 * The URL the section's button opens.
	 */
	private static String webadmin(ServerAdministrationEditorSection section) throws Exception {
		Field url = ServerAdministrationEditorSection.class.getDeclaredField("url");
		url.setAccessible(true);
		// The field's value is compared as text.
		return url.get(section).toString();
	}

	@Test
	public void webadminUrlFollowsThePropertiesTheCommandsSet() throws Exception {
		ServerWorkingCopy workingCopy = TestServers.newWorkingCopy();
		JeusServer server = (JeusServer) workingCopy.loadAdapter(JeusServer.class, null);
		ServerAdministrationEditorSection section = new ServerAdministrationEditorSection();
		// The editor input is a stub that answers getServer with the working copy; no editor site
		// is given.
		section.init(null, (IEditorInput) TestServers.stub(IServerEditorPartInput.class, "getServer", workingCopy));
		assertEquals("http://localhost:9744/webadmin", webadmin(section));

		new ServerPropertyChangeCommand(server, "basePort", "9000").execute();
		// The port is the base port plus 8: 9000 gives 9008.
		assertEquals("http://localhost:9008/webadmin", webadmin(section));
		new ServerPropertyChangeCommand(server, "userName", "admin").execute();
		// A user name alone adds no login part.
		assertEquals("http://localhost:9008/webadmin", webadmin(section));
		new ServerPropertyChangeCommand(server, "password", "secret").execute();
		// Once both user name and password are set, the URL goes to the login page with both as
		// query parameters.
		assertEquals("http://localhost:9008/webadmin/login?username=admin&password=secret", webadmin(section));
		new ServerPropertyChangeCommand(server, "password", "s&cret #1").execute();
		// The password is form-encoded: & becomes %26, a space becomes + and # becomes %23.
		assertEquals("http://localhost:9008/webadmin/login?username=admin&password=s%26cret+%231", webadmin(section));
	}
}
