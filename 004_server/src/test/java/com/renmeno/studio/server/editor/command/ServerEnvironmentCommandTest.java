/*
 * Checks ServerEnvironmentCommand. execute stores its list as the server's environment attribute.
 * undo brings back the list the server held before that execute.
 */
package com.renmeno.studio.server.editor.command;

import static org.junit.Assert.assertEquals;

import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.server.TestServers;
import com.renmeno.studio.server.editor.ServerEnvironmentEditorPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.wst.server.core.internal.ServerWorkingCopy;
import org.junit.Test;

public class ServerEnvironmentCommandTest {

	@Test
	public void undoRestoresTheEnvironmentExecuteReplaced() throws Exception {
		ServerWorkingCopy workingCopy = TestServers.newWorkingCopy();
		JeusServer server = (JeusServer) workingCopy.loadAdapter(JeusServer.class, null);
		List before = new ArrayList(Arrays.asList("a=1"));
		// Sets a starting environment of ["a=1"] so the undo below has a prior value to restore.
		new ServerEnvironmentCommand(server, before).execute();
		ServerEnvironmentCommand command = new ServerEnvironmentCommand(server, new ArrayList(Arrays.asList("a=1", "b=2")));

		command.execute();
		// the launch reads the environment from this server attribute
		assertEquals(Arrays.asList("a=1", "b=2"),
				workingCopy.getAttribute(ServerEnvironmentEditorPage.SERVER_ENVIRONMENT, (List) null));
		// undo runs with a null monitor and null info.
		command.undo(null, null);
		assertEquals(before, server.getServerEnvironment());
	}
}
