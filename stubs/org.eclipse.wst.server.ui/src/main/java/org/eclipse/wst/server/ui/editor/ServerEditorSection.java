/*
 * Stand-in for the web tools' ServerEditorSection (org.eclipse.wst.server.ui), which is not served in a loadable
 * form. A section a server editor page inserts (extension point org.eclipse.wst.server.ui.editorPageSections): it
 * edits the server working copy of the page's IServerEditorPartInput and runs its changes as commands through it.
 */
package org.eclipse.wst.server.ui.editor;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class ServerEditorSection {

	/**
	 * The working copy the section edits; null until init, or when the input is not a server editor input.
	 */
	protected IServerWorkingCopy server;

	private IServerEditorPartInput input;

	private FormToolkit toolkit;

	public void init(IEditorSite site, IEditorInput input) {
		if (input instanceof IServerEditorPartInput) {
			this.input = (IServerEditorPartInput) input;
			server = this.input.getServer();
		}
	}

	/**
	 * Creates the section's controls in the parent; subclasses add theirs.
	 */
	public void createSection(Composite parent) {
	}

	/**
	 * Returns the toolkit the section creates its controls with; it is disposed with the section.
	 */
	protected FormToolkit getFormToolkit(Display display) {
		if (toolkit == null)
			toolkit = new FormToolkit(display);
		return toolkit;
	}

	/**
	 * Runs the command on the server working copy through the editor.
	 */
	public void execute(IUndoableOperation command) {
		input.execute(command);
	}

	public void dispose() {
		if (toolkit != null)
			toolkit.dispose();
	}
}
