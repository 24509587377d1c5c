/*
 * Stand-in for the web tools' server editor (org.eclipse.wst.server.ui), which is not served in a loadable form.
 * Opened on a ServerEditorInput: an Overview page first, then the pages contributed through the extension point
 * org.eclipse.wst.server.ui.editorPages for the server's type, all on one working copy of the server. Commands the
 * pages run make it dirty; Save saves the working copy.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorPart;

public class ServerEditor extends MultiPageEditorPart {

	public static final String ID = "org.eclipse.wst.server.ui.editor";

	private boolean dirty;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof ServerEditorInput))
			throw new PartInitException("The server editor opens on a server");
		super.init(site, input);
		((ServerEditorInput) input).editor = this;
		setPartName(input.getName());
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
