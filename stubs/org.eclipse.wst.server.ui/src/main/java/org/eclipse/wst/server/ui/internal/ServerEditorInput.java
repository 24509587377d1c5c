/*
 * Stand-in for the web tools' server editor input (org.eclipse.wst.server.ui), which is not served in a loadable
 * form. It names the server the server editor is opened on; the editor's pages and sections edit one working copy
 * of it, and run their commands through it in the editor's undo context.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.IServerEditorPartInput;

public class ServerEditorInput implements IServerEditorPartInput {

	private IServer server;

	private IServerWorkingCopy workingCopy;

	/**
	 * The editor opened on this input; its undo context keeps the commands run.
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

	/**
	 * Runs the command through the platform's operation history in the editor's undo context, where Edit > Undo and
	 * Redo find it.
	 */
	public void execute(IUndoableOperation command) {
		IUndoableOperation operation = new CommandOperation(command);
		operation.addContext(editor.getUndoContext());
		try {
			PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation, null, null);
		} catch (ExecutionException e) {
			Platform.getLog(ServerEditorInput.class).log(
					new Status(IStatus.ERROR, "org.eclipse.wst.server.ui", e.getMessage(), e));
		}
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

	/**
	 * A command of a page or section as the history keeps it: the command's own execute, undo and redo run, a null
	 * status counting as success.
	 */
	private static class CommandOperation extends AbstractOperation {
		private IUndoableOperation command;

		CommandOperation(IUndoableOperation command) {
			super(command.getLabel());
			this.command = command;
		}

		public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			return ok(command.execute(monitor, info));
		}

		public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			return ok(command.undo(monitor, info));
		}

		public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			return ok(command.redo(monitor, info));
		}

		private static IStatus ok(IStatus status) {
			return status == null ? Status.OK_STATUS : status;
		}
	}
}
