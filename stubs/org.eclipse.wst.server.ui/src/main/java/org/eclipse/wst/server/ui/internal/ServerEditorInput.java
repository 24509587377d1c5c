/*
 * Stand-in for the web tools' server editor input (org.eclipse.wst.server.ui), which is not served in a loadable
 * form. It names the server the server editor is opened on; the editor's pages and sections edit one working copy
 * of it, and the commands they run through it make the editor dirty.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.IServerEditorPartInput;

public class ServerEditorInput implements IServerEditorPartInput {

	private IServer server;

	private IServerWorkingCopy workingCopy;

	/**
	 * The editor opened on this input; it is told of each command run.
	 */
	ServerEditor editor;

	public ServerEditorInput(IServer server) {
		this.server = server;
	}

	/**
	 * Returns the working copy the editor edits, made on first use.
	 */
	public IServerWorkingCopy getServer() {
		if (workingCopy == null)
			workingCopy = server.createWorkingCopy();
		return workingCopy;
	}

	public void execute(IUndoableOperation command) {
		try {
			command.execute(null, null);
		} catch (ExecutionException e) {
			Platform.getLog(ServerEditorInput.class).log(
					new Status(IStatus.ERROR, "org.eclipse.wst.server.ui", e.getMessage(), e));
		}
		if (editor != null)
			editor.setDirty(true);
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return server.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return server.getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Inputs of the same server are equal, so a second Open shows the editor already open.
	 */
	public boolean equals(Object other) {
		return other instanceof ServerEditorInput && server.getId().equals(((ServerEditorInput) other).server.getId());
	}

	public int hashCode() {
		return server.getId().hashCode();
	}
}
