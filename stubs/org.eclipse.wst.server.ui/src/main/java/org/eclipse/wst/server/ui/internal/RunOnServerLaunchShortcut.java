/*
 * Stand-in for the web tools' Run on Server (org.eclipse.wst.server.ui), which is not served in a loadable form.
 * Run As > Run on Server on a web or EJB project: the project's module goes on a server of a type that supports it
 * (the one it is on, else the first such, which gains it), the server is started when stopped and published, and
 * the browser chosen in the preferences opens on the URL that the server gives for the module.
 */
package org.eclipse.wst.server.ui.internal;

import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.IURLProvider;

public class RunOnServerLaunchShortcut implements ILaunchShortcut {

	private static final String PLUGIN_ID = "org.eclipse.wst.server.ui";

	public void launch(ISelection selection, String mode) {
		Object element = ((IStructuredSelection) selection).getFirstElement();
		IProject project = (IProject) Platform.getAdapterManager().getAdapter(element, IProject.class);
		if (project != null)
			run(project, mode);
	}

	/**
	 * Run on Server is offered on projects only.
	 */
	public void launch(IEditorPart editor, String mode) {
	}

	private void run(final IProject project, final String mode) {
		new Job("Run " + project.getName() + " on server") {
			protected IStatus run(IProgressMonitor monitor) {
				IModule module = ServerUtil.getModule(project);
				if (module == null)
					return new Status(IStatus.ERROR, PLUGIN_ID, project.getName() + " is no module of a server");
				try {
					IServer server = server(module, monitor);
					if (server == null)
						return new Status(IStatus.ERROR, PLUGIN_ID, "No server supports " + module.getName());
					if (server.getServerState() != IServer.STATE_STARTED)
						server.synchronousStart(mode, monitor);
					IStatus status = server.publish(IServer.PUBLISH_INCREMENTAL, monitor);
					if (status.getSeverity() == IStatus.ERROR)
						return status;
					IURLProvider provider = (IURLProvider) server.loadAdapter(IURLProvider.class, monitor);
					open(provider.getModuleRootURL(module));
				} catch (CoreException e) {
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	/**
	 * The server the module is on, else the first server of a type that supports it, which gains the module.
	 */
	private static IServer server(IModule module, IProgressMonitor monitor) throws CoreException {
		IServer[] servers = ServerCore.getServers();
		for (int i = 0; i < servers.length; i++) {
			if (ServerUtil.containsModule(servers[i], module, monitor))
				return servers[i];
		}
		for (int i = 0; i < servers.length; i++) {
			if (servers[i].getServerType() != null && ServerUtil.isSupportedModule(
					servers[i].getServerType().getRuntimeType().getModuleTypes(), module.getModuleType())) {
				IServerWorkingCopy workingCopy = servers[i].createWorkingCopy();
				workingCopy.modifyModules(new IModule[] { module }, new IModule[0], monitor);
				return workingCopy.save(true, monitor);
			}
		}
		return null;
	}

	/**
	 * Opens the URL in the browser chosen in the preferences, on the UI thread.
	 */
	private static void open(final URL url) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				int style = IWorkbenchBrowserSupport.LOCATION_BAR | IWorkbenchBrowserSupport.NAVIGATION_BAR;
				try {
					PlatformUI.getWorkbench().getBrowserSupport().createBrowser(style, null, null, null).openURL(url);
				} catch (PartInitException e) {
					Platform.getLog(RunOnServerLaunchShortcut.class).log(e.getStatus());
				}
			}
		});
	}
}
