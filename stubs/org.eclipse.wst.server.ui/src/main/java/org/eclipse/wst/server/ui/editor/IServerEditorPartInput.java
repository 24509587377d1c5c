/*
 * Stand-in for the web tools' server editor input (org.eclipse.wst.server.ui), which is not served in a loadable
 * form. What the server editor hands to each of its pages and sections: the server working copy they edit, and the
 * place their commands run.
 */
package org.eclipse.wst.server.ui.editor;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.ui.IEditorInput;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public interface IServerEditorPartInput extends IEditorInput {

	/**
	 * Returns the working copy of the server the editor edits.
	 */
	public IServerWorkingCopy getServer();

	/**
	 * Runs the command on the working copy and keeps it as a change of the editor, which is then dirty.
	 */
	public void execute(IUndoableOperation command);
}
