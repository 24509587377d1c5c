/*
 * Stand-in for the web tools' server editor (org.eclipse.wst.server.ui), which is not served in a loadable form.
 * Opened on a ServerEditorInput: an Overview page first, then the pages contributed through the extension point
 * org.eclipse.wst.server.ui.editorPages for the server's type, all on one working copy of the server. The commands
 * the pages run are kept in the editor's undo context, where Edit > Undo and Redo find them; running, undoing or
 * redoing one makes the editor dirty. Save saves the working copy.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorPart;

public class ServerEditor extends MultiPageEditorPart implements IOperationHistoryListener {

	public static final String ID = "org.eclipse.wst.server.ui.editor";

	private boolean dirty;

	private IUndoContext undoContext = new ObjectUndoContext(this);

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof ServerEditorInput))
			throw new PartInitException("The server editor opens on a server");
		super.init(site, input);
		((ServerEditorInput) input).editor = this;
		setPartName(input.getName());
		site.getActionBars().setGlobalActionHandler(ActionFactory.UNDO.getId(), new UndoActionHandler(site, undoContext));
		site.getActionBars().setGlobalActionHandler(ActionFactory.REDO.getId(), new RedoActionHandler(site, undoContext));
		history().addOperationHistoryListener(this);
	}

	IUndoContext getUndoContext() {
		return undoContext;
	}

	private static IOperationHistory history() {
		return PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
	}

	/**
	 * A command of this editor run, undone or redone changes the working copy.
	 */
	public void historyNotification(OperationHistoryEvent event) {
		int type = event.getEventType();
		boolean changed = type == OperationHistoryEvent.DONE || type == OperationHistoryEvent.UNDONE
				|| type == OperationHistoryEvent.REDONE;
		if (changed && event.getOperation().hasContext(undoContext))
			setDirty(true);
	}

	/**
	 * The editor's commands leave the history with it.
	 */
	public void dispose() {
		history().removeOperationHistoryListener(this);
		history().dispose(undoContext, true, true, true);
		super.dispose();
	}

	protected void createPages() {
		IServerWorkingCopy server = ((ServerEditorInput) getEditorInput()).getServer();
		try {
			setPageText(addPage(new OverviewEditorPage(), getEditorInput()), "Overview");
			IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
					"org.eclipse.wst.server.ui", "editorPages");
			for (int i = 0; i < elements.length; i++) {
				if (!ServerEditorPart.supportsServerType(server.getServerType(), elements[i].getAttribute("typeIds")))
					continue;
				ServerEditorPart page = (ServerEditorPart) elements[i].createExecutableExtension("class");
				setPageText(addPage(page, getEditorInput()), elements[i].getAttribute("name"));
			}
		} catch (CoreException e) {
			Platform.getLog(ServerEditor.class).log(e.getStatus());
		}
	}

	/**
	 * Marks the editor dirty or saved. The working copy is not asked: a page may change what it holds in place.
	 */
	void setDirty(boolean dirty) {
		this.dirty = dirty;
		firePropertyChange(PROP_DIRTY);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			((ServerEditorInput) getEditorInput()).getServer().save(true, monitor);
			setDirty(false);
		} catch (CoreException e) {
			ErrorDialog.openError(getSite().getShell(), "Save Server", null, e.getStatus());
		}
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
