package com.renmeno.studio.tests.editor;

import static org.junit.Assert.assertNotNull;

import com.renmeno.studio.dd.editor.actions.J2EEDDEditorOpen;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.tests.Fixtures;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.After;

/**
 * What the editor tests do as a person would: the projects of tests/data on a runtime of the plug-in's kind, the
 * context-menu action on a project, the editor's tree, fields, pages and dialogs, the console. Each test ends with
 * the editors closed and the projects deleted.
 */
public class DescriptorEditors {

	/**
	 * Makes the runtimes the projects' facet settings name (of the 6.0 type), when missing, then imports the projects.
	 */
	public static IProject[] importProjects(String[] folders) throws Exception {
		String[] names = { "Tmax JEUS 6.0", "Other Server 1.0" };
		IRuntime[] runtimes = ServerCore.getRuntimes();
		for (int i = 0; i < names.length; i++) {
			boolean found = false;
			for (int j = 0; j < runtimes.length; j++)
				found |= runtimes[j].getName().equals(names[i]);
			if (!found) {
				IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("com.renmeno.studio.server.runtime.60").createRuntime(null, null);
				runtime.setName(names[i]);
				runtime.setLocation(new Path(Fixtures.installation()));
				runtime.save(true, null);
			}
		}
		IProject[] projects = new IProject[folders.length];
		for (int i = 0; i < folders.length; i++)
			projects[i] = Fixtures.importProject(folders[i]);
		return projects;
	}

	@After
	public void clean() throws Exception {
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				page().closeAllEditors(false);
			}
		});
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
			projects[i].delete(true, true, null);
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * The context-menu action run on the project.
	 */
	public static Fixtures.Work action(final IProject project) {
		return new Fixtures.Work() {
			public void run() {
				J2EEDDEditorOpen action = new J2EEDDEditorOpen();
				action.selectionChanged(null, new StructuredSelection(project));
				action.run(null);
			}
		};
	}

	/**
	 * Runs the context-menu action on the project and returns the editor it opened.
	 */
	public static J2EEDDEditor open(IProject project) throws Exception {
		Fixtures.ui(action(project));
		return (J2EEDDEditor) activeEditor();
	}

	public static IEditorPart activeEditor() throws Exception {
		final IEditorPart[] editor = new IEditorPart[1];
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				editor[0] = page().getActiveEditor();
			}
		});
		return editor[0];
	}

	/**
	 * Saves the editor as File > Save does.
	 */
	public static Pending save(final J2EEDDEditor editor) {
		return start(new Fixtures.Work() {
			public void run() {
				page().saveEditor(editor, false);
			}
		});
	}

	/**
	 * Runs the work on the UI thread without waiting, so the test thread can answer the dialogs it opens.
	 */
	public static Pending start(final Fixtures.Work work) {
		final Pending pending = new Pending();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					work.run();
				} catch (Throwable e) {
					pending.failure = e;
				}
				pending.done = true;
			}
		});
		return pending;
	}

	/**
	 * Waits for the dialog with the title and returns its shell.
	 */
	public static Shell dialog(final String title) throws Exception {
		final Shell[] dialog = new Shell[1];
		for (int i = 0; i < 300 && dialog[0] == null; i++) {
			Thread.sleep(100);
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Shell[] shells = Display.getCurrent().getShells();
					for (int j = 0; j < shells.length; j++) {
						if (shells[j].isVisible() && title.equals(shells[j].getText()))
							dialog[0] = shells[j];
					}
				}
			});
		}
		assertNotNull(title, dialog[0]);
		return dialog[0];
	}

	/**
	 * Waits for the dialog with the title, presses its button and returns the texts of its labels.
	 */
	public static String answer(String title, final String button) throws Exception {
		final Shell dialog = dialog(title);
		final String[] text = { "" };
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				List labels = find(dialog, Label.class);
				for (int i = 0; i < labels.size(); i++)
					text[0] += ((Label) labels.get(i)).getText() + " ";
				press(button(dialog, button));
			}
		});
		return text[0];
	}

	/**
	 * Presses the button after the current UI work, as its dialog may block.
	 */
	public static void press(final Button button) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				button.notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	/**
	 * The visible controls of the kind under the control, depth first; a page never shown has no size.
	 */
	public static List find(Control control, Class kind) {
		List found = new ArrayList();
		if (!control.isVisible() || control.getSize().x == 0)
			return found;
		if (kind.isInstance(control))
			found.add(control);
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++)
				found.addAll(find(children[i], kind));
		}
		return found;
	}

	public static Button button(Control control, String text) {
		List buttons = find(control, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((Button) buttons.get(i)).getText()))
				return (Button) buttons.get(i);
		}
		return null;
	}

	/**
	 * The field after the label with the text (a required field's label ends with " *").
	 */
	public static Control field(Control control, String label) {
		List labels = find(control, Label.class);
		for (int i = 0; i < labels.size(); i++) {
			Label found = (Label) labels.get(i);
			if (found.getText().equals(label) || found.getText().equals(label + " *")) {
				List siblings = Arrays.asList(found.getParent().getChildren());
				return (Control) siblings.get(siblings.indexOf(found) + 1);
			}
		}
		return null;
	}

	public static String value(Control field) {
		return field instanceof Text ? ((Text) field).getText() : ((CCombo) field).getText();
	}

	public static String items(Control combo) {
		return Arrays.asList(((CCombo) combo).getItems()).toString();
	}

	/**
	 * Shows the editor's form page, when a text page is shown, and returns its control.
	 */
	public static Control form(J2EEDDEditor editor) {
		if (editor.getActivePageInstance() == null)
			editor.setActivePage("[Project Name] " + editor.getProject().getName());
		return editor.getActivePageInstance().getPartControl();
	}

	/**
	 * The folder of the editor's pages.
	 */
	public static CTabFolder pages(J2EEDDEditor editor) {
		Control control = form(editor);
		while (!(control instanceof CTabFolder))
			control = control.getParent();
		return (CTabFolder) control;
	}

	/**
	 * Shows the "Standard DD" page and returns its text.
	 */
	public static StyledText standardPage(J2EEDDEditor editor) {
		CTabFolder pages = pages(editor);
		editor.setActiveEditor(editor.findEditors(editor.getEditorInput())[0]);
		return (StyledText) find(pages, StyledText.class).get(0);
	}

	/**
	 * Selects the row of a visible list whose first cell has the text, when there is one.
	 */
	public static void row(Control control, String text) {
		List tables = find(control, Table.class);
		for (int i = 0; i < tables.size(); i++) {
			Table table = (Table) tables.get(i);
			for (int j = 0; j < table.getItemCount(); j++) {
				if (table.getItem(j).getText(0).equals(text)) {
					table.setSelection(j);
					table.notifyListeners(SWT.Selection, new Event());
				}
			}
		}
	}

	/**
	 * Ticks or unticks the check box and tells its listeners, or presses the button, at once.
	 */
	public static void click(Button button, boolean selection) {
		button.setSelection(selection);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Shows the tab or list entry (a row) of the details with the name.
	 */
	public static void show(Control control, String name) {
		List folders = find(control, CTabFolder.class);
		for (int i = 0; i < folders.size(); i++) {
			CTabItem[] items = ((CTabFolder) folders.get(i)).getItems();
			for (int j = 0; j < items.length; j++) {
				if (items[j].getText().equals(name)) {
					items[j].getParent().setSelection(items[j]);
					return;
				}
			}
		}
		row(control, name);
	}

	/**
	 * Selects the node of the editor's tree at the path of names (e.g. "ShopEJB/Cart"), expanding its parents.
	 */
	public static void select(J2EEDDEditor editor, String path) {
		Tree tree = (Tree) find(form(editor), Tree.class).get(0);
		String[] names = path.split("/");
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		for (int i = 0; i < names.length; i++) {
			item = null;
			for (int j = 0; j < items.length && item == null; j++) {
				if (names[i].equals(items[j].getText()))
					item = items[j];
			}
			assertNotNull(path, item);
			Event expand = new Event();
			expand.item = item;
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			items = item.getItems();
		}
		tree.setSelection(item);
		Event selection = new Event();
		selection.item = item;
		tree.notifyListeners(SWT.Selection, selection);
	}

	/**
	 * The names of the children of the tree node at the path, e.g. "ShopEJB" gives "Cart Order Mail ".
	 */
	public static String children(J2EEDDEditor editor, String path) {
		select(editor, path);
		TreeItem item = ((Tree) find(form(editor), Tree.class).get(0)).getSelection()[0];
		String names = "";
		for (int i = 0; i < item.getItemCount(); i++)
			names += item.getItem(i).getText() + " ";
		return names;
	}

	/**
	 * The text of the editor's "Deploy Descriptor" console once the validity check has ended.
	 */
	public static String console() throws Exception {
		String text = "";
		for (int i = 0; i < 100 && !text.contains("Validity check of DD files"); i++) {
			Thread.sleep(100);
			IConsole[] consoles = ConsolePlugin.getDefault().getConsoleManager().getConsoles();
			for (int j = 0; j < consoles.length; j++) {
				if (consoles[j].getName().equals("Deploy Descriptor"))
					text = ((MessageConsole) consoles[j]).getDocument().get();
			}
		}
		return text;
	}

	public static String read(IProject project, String path) throws Exception {
		return new String(Files.readAllBytes(project.getFile(path).getLocation().toFile().toPath()), "UTF-8");
	}

	/**
	 * Work on the UI thread that ends later; end() waits for it.
	 */
	public static class Pending {
		private volatile boolean done;

		private volatile Throwable failure;

		/**
		 * Waits up to a minute for the work to end and returns what it threw, or null.
		 */
		public Throwable end() throws InterruptedException {
			for (int i = 0; i < 600 && !done; i++)
				Thread.sleep(100);
			return failure;
		}
	}
}
