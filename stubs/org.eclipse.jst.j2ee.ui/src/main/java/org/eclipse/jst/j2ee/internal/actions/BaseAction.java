/*
 * Stand-in for the web tools' BaseAction (org.eclipse.jst.j2ee.ui), which is not served in a loadable
 * form. An action delegate that keeps the selection and runs primRun with the active shell.
 */
package org.eclipse.jst.j2ee.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public abstract class BaseAction extends Action implements IObjectActionDelegate {

	protected IStructuredSelection selection;

	/**
	 * Does the work of the action on the given shell.
	 */
	protected abstract void primRun(Shell shell);

	public void run() {
		primRun(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
	}

	public void run(IAction action) {
		run();
	}

	/**
	 * Keeps a structured selection; any other selection clears it.
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		setSelection(sel instanceof IStructuredSelection ? (IStructuredSelection) sel : null);
	}

	public void setSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
