/*
 * Drives the server editor through its widgets, and every widget access is wrapped in a
 * Fixtures.ui work. open() may first merge instance properties into a saved working copy. It then
 * opens the editor and stores the editor and its shell in fields that every helper reads, so it
 * must run before them. dialog() presses a page button and returns the two text fields of the
 * dialog that opens; fill() types into them and confirms. The @After method closes whatever editor
 * open() left behind.
 */
package com.renmeno.studio.tests.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmeno.studio.tests.Fixtures;
import com.renmeno.studio.tests.editor.DescriptorEditors;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.ServerEditor;
import org.eclipse.wst.server.ui.internal.ServerEditorInput;
import org.junit.After;
import org.junit.Test;

/**
 * The server editor opened on a 6.0 server, its Server Environment page and its administration
 * section, used as a person would.
 */
public class ServerEditorTest {

	private MultiPageEditorPart editor;

	private Shell shell;

	/**
	 * Closes with save set to false, so unsaved edits of a failed test are discarded rather than
	 * written.
	 */
	@After
	public void closeEditor() throws Exception {
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				if (editor != null)
					editor.getSite().getPage().closeEditor(editor, false);
			}
		});
	}

	/**
	 * Add/Edit/Remove change the properties the page lists, OK only when name and value are filled; Save keeps
	 * them in the server's file.
	 */
	@Test
	public void environmentPageEditsAndSaveKeepsTheProperties() throws Exception {
		// Null properties open the server exactly as created, with no working copy saved.
		open(Fixtures.createServer("com.renmeno.studio.server.60", "Environment"), null);
		show("Add...");
		fill(dialog("Add..."), "a", "1");
		fill(dialog("Add..."), "b", "2");
		// Row 0 is "a", so the Edit dialog replaces its value, giving "a=3 b=2 ".
		select(0);
		fill(dialog("Edit..."), "a", "3");
		assertEquals("a=3 b=2 ", rows());
		// Row 1 is "b", which Remove drops, leaving "a=3 " after the save.
		select(1);
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				DescriptorEditors.press(DescriptorEditors.button(shell, "Remove..."));
			}
		});
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				assertTrue(editor.isDirty());
				editor.doSave(null);
				assertFalse(editor.isDirty());
			}
		});
		assertEquals("a=3 ", rows());
		// The saved server definitions are read from servers.xml in the state location of the wst
		// server core bundle.
		String saved = new String(Files.readAllBytes(Platform.getStateLocation(
				Platform.getBundle("org.eclipse.wst.server.core")).append("servers.xml").toFile().toPath()));
		assertTrue(saved, saved.contains("a=3") && !saved.contains("b=2"));
	}

	/**
	 * The section's button hands the browser support the webadmin URL of basePort + 8 with the login: the external
	 * browser of the preferences, not installed here, is reported unable to open that URL.
	 */
	@Test
	public void administrationButtonOpensWebadmin() throws Exception {
		Map properties = new HashMap();
		properties.put("basePort", "9900");
		properties.put("userName", "admin");
		properties.put("password", "secret");
		open(Fixtures.createServer("com.renmeno.studio.server.60", "Administration"), properties);
		// These preference values point at an external browser whose executable location does not
		// exist, so the launch ends in an error message that carries the URL.
		IEclipsePreferences browsers = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser");
		browsers.putInt("browser-choice", 1);
		browsers.put("browsers", "<web-browsers current=\"0\"><external name=\"Browser\" location=\"/absent/browser\""
				+ " parameters=\"%URL%\"/></web-browsers>");
		DescriptorEditors.press(show("Launch JEUS Server webadmin"));
		final String[] error = new String[1];
		// Polls at most 100 times with a 100 ms sleep between tries, about ten seconds, because
		// the error shell can appear after the press returns.
		for (int i = 0; i < 100 && error[0] == null; i++) {
			Thread.sleep(100);
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Shell[] shells = Display.getDefault().getShells();
					for (int j = 0; j < shells.length; j++) {
						List labels = DescriptorEditors.find(shells[j], Label.class);
						for (int k = 0; k < labels.size(); k++) {
							String text = ((Label) labels.get(k)).getText();
							// The matching shell is closed so it does not linger into later tests,
							// and return ends the scan.
							if (text.contains("web browser for")) {
								error[0] = text;
								shells[j].close();
								return;
							}
						}
					}
				}
			});
		}
		// basePort 9900 plus 8 gives port 9908 in the expected URL.
		assertTrue(error[0], error[0].contains(" for http://localhost:9908/webadmin/login?username=admin&password=secret."));
	}

	/**
	 * Opens the server editor on the server with the instance properties changed.
	 */
	private void open(IServer server, Map properties) throws Exception {
		// Starts from a copy of the current instance properties, so keys not given keep their
		// values and the given ones override.
		if (properties != null) {
			IServerWorkingCopy workingCopy = server.createWorkingCopy();
			GenericServer generic = (GenericServer) workingCopy.loadAdapter(GenericServer.class, null);
			Map values = new HashMap(generic.getServerInstanceProperties());
			values.putAll(properties);
			generic.setServerInstanceProperties(values);
			// save returns the saved server, which replaces the original reference for opening.
			server = workingCopy.save(true, null);
		}
		final IServer opened = server;
		Fixtures.ui(new Fixtures.Work() {
			public void run() throws Exception {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// Other editors are closed without saving, so the new editor opens on a clean
				// page.
				page.closeAllEditors(false);
				editor = (MultiPageEditorPart) page.openEditor(new ServerEditorInput(opened), ServerEditor.ID);
				shell = editor.getSite().getShell();
			}
		});
	}

	/**
	 * Shows the editor page that has the button and returns the button.
	 */
	private Button show(final String text) throws Exception {
		final Button[] button = new Button[1];
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				// Activates the pages one by one and stops at the first page where the lookup
				// yields a button, leaving that page shown.
				IEditorPart[] pages = editor.findEditors(editor.getEditorInput());
				for (int i = 0; i < pages.length && button[0] == null; i++) {
					editor.setActiveEditor(pages[i]);
					button[0] = DescriptorEditors.button(shell, text);
				}
			}
		});
		return button[0];
	}

	/**
	 * Presses the page's button and returns the name and value fields of the dialog it opens.
	 */
	private Text[] dialog(final String name) throws Exception {
		final Text[] fields = new Text[2];
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				DescriptorEditors.press(DescriptorEditors.button(shell, name));
			}
		});
		// Both Add... and Edit... are expected to open a dialog with this same title.
		final Shell dialog = DescriptorEditors.dialog("Add System Property");
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				// Fills the two-element array in find order; fill() treats index 0 as the name and
				// index 1 as the value.
				DescriptorEditors.find(dialog, Text.class).toArray(fields);
			}
		});
		return fields;
	}

	/**
	 * Fills the dialog's fields, OK off while the value is empty, and presses OK.
	 */
	private void fill(final Text[] fields, final String name, final String value) throws Exception {
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				Button ok = DescriptorEditors.button(fields[0].getShell(), "OK");
				// The value is cleared first so the disabled-OK check also holds for an Edit
				// dialog that opens already filled.
				fields[1].setText("");
				fields[0].setText(name);
				assertFalse(ok.isEnabled());
				fields[1].setText(value);
				assertTrue(ok.isEnabled());
				DescriptorEditors.press(ok);
			}
		});
	}

	/**
	 * Selects by index in the first table of the shell, the one rows() reads.
	 */
	private void select(final int row) throws Exception {
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				((Table) DescriptorEditors.find(shell, Table.class).get(0)).setSelection(row);
			}
		});
	}

	/**
	 * The name=value rows of the page's table.
	 */
	private String rows() throws Exception {
		// Each row is appended as "name=value" plus a space, so an empty table yields "".
		final StringBuffer rows = new StringBuffer();
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				Table table = (Table) DescriptorEditors.find(shell, Table.class).get(0);
				for (int i = 0; i < table.getItemCount(); i++)
					rows.append(table.getItem(i).getText(0) + "=" + table.getItem(i).getText(1) + " ");
			}
		});
		return rows.toString();
	}
}
