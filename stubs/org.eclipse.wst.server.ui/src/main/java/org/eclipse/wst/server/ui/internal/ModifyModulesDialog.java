/*
 * Stand-in for the web tools' Add and Remove dialog of the Servers view (org.eclipse.wst.server.ui), which is not
 * served in a loadable form. It lists the workspace's modules of the types the server's runtime supports, checked
 * when on the server; OK applies the change to the server through a working copy.
 */
package org.eclipse.wst.server.ui.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerUtil;

public class ModifyModulesDialog extends Dialog {

	private IServer server;

	private CheckboxTableViewer viewer;

	public ModifyModulesDialog(Shell shell, IServer server) {
		super(shell);
		this.server = server;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add and Remove");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.NONE).setText("Modules on " + server.getName() + ":");
		viewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 300;
		data.heightHint = 200;
		viewer.getTable().setLayoutData(data);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IModule) element).getName();
			}
		});
		viewer.setInput(ServerUtil.getModules(server.getServerType().getRuntimeType().getModuleTypes()));
		viewer.setCheckedElements(server.getModules());
		return composite;
	}

	/**
	 * Adds the checked modules the server lacks and removes the unchecked ones it has, then saves the server.
	 */
	protected void okPressed() {
		List on = Arrays.asList(server.getModules());
		List add = new ArrayList(Arrays.asList(viewer.getCheckedElements()));
		List remove = new ArrayList(on);
		remove.removeAll(add);
		add.removeAll(on);
		try {
			IServerWorkingCopy workingCopy = server.createWorkingCopy();
			workingCopy.modifyModules((IModule[]) add.toArray(new IModule[add.size()]),
					(IModule[]) remove.toArray(new IModule[remove.size()]), null);
			workingCopy.save(true, null);
		} catch (CoreException e) {
			ErrorDialog.openError(getShell(), "Add and Remove", null, e.getStatus());
			return;
		}
		super.okPressed();
	}
}
