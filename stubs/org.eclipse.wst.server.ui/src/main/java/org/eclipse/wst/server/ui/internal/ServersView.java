/*
 * Stand-in for the web tools' Servers view (org.eclipse.wst.server.ui), which is not served in a loadable form. It
 * lists the servers of the workspace with their type and state and offers New, Open, Start, Debug, Stop, Publish,
 * Delete and Add and Remove (of modules) on them.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerEvent;

/**
 * Lists every server ServerCore returns in a single-selection table of name, type name and a state
 * word taken from STATES by the server's state number. The eight ServerAction entries go both into
 * the table's context menu and onto the view's toolbar, and a double-click runs Open. Every action
 * but New reads the first selected server and does nothing without one. Start, Debug, Stop and
 * Publish run in a Job that returns their status. The view listens to the server core and to each
 * server, and every event queues a full refresh on the display thread, which is skipped once the
 * table is disposed.
 */
public class ServersView extends ViewPart implements IServerLifecycleListener, IServerListener {

	public static final String ID = "org.eclipse.wst.server.ui.ServersView";

	private static final String[] COLUMNS = { "Server", "Type", "State" };

	private static final String[] STATES = { "Unknown", "Starting", "Started", "Stopping", "Stopped" };

	private static final int NEW = 0, OPEN = 1, START = 2, DEBUG = 3, STOP = 4, PUBLISH = 5, DELETE = 6, MODULES = 7;

	private static final String[] ACTIONS = { "New...", "Open", "Start", "Debug", "Stop", "Publish", "Delete",
			"Add and Remove..." };

	private TableViewer viewer;

	public void createPartControl(Composite parent) {
		Table table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		for (int i = 0; i < COLUMNS.length; i++)
			new TableColumn(table, SWT.LEFT).setText(COLUMNS[i]);
		table.getColumn(0).setWidth(200);
		table.getColumn(1).setWidth(200);
		table.getColumn(2).setWidth(100);
		viewer = new TableViewer(table);
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object input) {
				return ServerCore.getServers();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		viewer.setLabelProvider(new ServerLabelProvider());
		// any input: the content provider asks the server core for the servers
		viewer.setInput(new Object());
		getSite().setSelectionProvider(viewer);

		MenuManager menu = new MenuManager();
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		for (int i = 0; i < ACTIONS.length; i++) {
			menu.add(new ServerAction(i));
			toolBar.add(new ServerAction(i));
		}
		table.setMenu(menu.createContextMenu(table));
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				new ServerAction(OPEN).run();
			}
		});

		IServer[] servers = ServerCore.getServers();
		for (int i = 0; i < servers.length; i++)
			servers[i].addServerListener(this);
		ServerCore.addServerLifecycleListener(this);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		ServerCore.removeServerLifecycleListener(this);
		IServer[] servers = ServerCore.getServers();
		for (int i = 0; i < servers.length; i++)
			servers[i].removeServerListener(this);
		super.dispose();
	}

	public void serverAdded(IServer server) {
		server.addServerListener(this);
		refresh();
	}

	public void serverChanged(IServer server) {
		refresh();
	}

	public void serverRemoved(IServer server) {
		server.removeServerListener(this);
		refresh();
	}

	public void serverChanged(ServerEvent event) {
		refresh();
	}

	/**
	 * Shows the servers again on the UI thread; server events come from any thread.
	 */
	private void refresh() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!viewer.getControl().isDisposed())
					viewer.refresh();
			}
		});
	}

	private static class ServerLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			IServer server = (IServer) element;
			if (columnIndex == 0)
				return server.getName();
			if (columnIndex == 1)
				return server.getServerType() == null ? "" : server.getServerType().getName();
			return STATES[server.getServerState()];
		}
	}

	/**
	 * One of the view's actions; all but New work on the selected server.
	 */
	private class ServerAction extends Action {
		private int kind;

		ServerAction(int kind) {
			super(ACTIONS[kind]);
			this.kind = kind;
		}

		public void run() {
			if (kind == NEW) {
				new NewServerDialog(getSite().getShell()).open();
				return;
			}
			final IServer server = (IServer) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			if (server == null)
				return;
			try {
				if (kind == OPEN) {
					getSite().getPage().openEditor(new ServerEditorInput(server), ServerEditor.ID);
				} else if (kind == MODULES) {
					new ModifyModulesDialog(getSite().getShell(), server).open();
				} else if (kind == DELETE) {
					if (MessageDialog.openConfirm(getSite().getShell(), "Delete Server",
							"Delete the server " + server.getName() + "?"))
						server.delete();
				} else {
					new Job(ACTIONS[kind] + " " + server.getName()) {
						protected IStatus run(IProgressMonitor monitor) {
							try {
								if (kind == START || kind == DEBUG)
									server.start(kind == START ? ILaunchManager.RUN_MODE : ILaunchManager.DEBUG_MODE,
											monitor);
								else if (kind == STOP)
									server.stop(false);
								else
									return server.publish(IServer.PUBLISH_INCREMENTAL, monitor);
							} catch (CoreException e) {
								return e.getStatus();
							}
							return Status.OK_STATUS;
						}
					}.schedule();
				}
			} catch (CoreException e) {
				ErrorDialog.openError(getSite().getShell(), ACTIONS[kind], null, e.getStatus());
			}
		}
	}
}
