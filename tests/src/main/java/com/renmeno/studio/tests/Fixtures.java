package com.renmeno.studio.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

/**
 * What the tests of the jobs set up as a person would: project folders of tests/data imported into the workspace,
 * a runtime of the plug-in's kind on the stand-in installation with a server on it, and work on the UI thread.
 */
public class Fixtures {

	/**
	 * The stand-in installation of the application server, the runtime location of every server the tests make.
	 */
	public static String installation() {
		return System.getProperty("studio.tests.installation");
	}

	/**
	 * Copies tests/data/<folder> into the workspace folder and imports it, as File > Import > Existing Projects does.
	 */
	public static IProject importProject(String folder) throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		File target = new File(workspace.getRoot().getLocation().toFile(), folder);
		copy(new File(System.getProperty("studio.tests.data"), folder), target);
		IProjectDescription description = workspace.loadProjectDescription(new Path(target.getPath()).append(".project"));
		IProject project = workspace.getRoot().getProject(description.getName());
		project.create(description, null);
		project.open(null);
		waitForJobs();
		return project;
	}

	/**
	 * Makes a runtime of the server type's runtime type on the stand-in installation, named after the runtime type
	 * as New names it, and a server on it for localhost.
	 */
	public static IServer createServer(String serverTypeId, String name) throws CoreException {
		IServerType type = ServerCore.findServerType(serverTypeId);
		IRuntimeWorkingCopy runtime = type.getRuntimeType().createRuntime(null, null);
		runtime.setName(type.getRuntimeType().getName());
		runtime.setLocation(new Path(installation()));
		IRuntime saved = runtime.save(true, null);
		IServerWorkingCopy server = type.createServer(null, null, saved, null);
		server.setName(name);
		server.setHost("localhost");
		return server.save(true, null);
	}

	/**
	 * Runs the work on the UI thread and hands on what it throws.
	 */
	public static void ui(final Work work) throws Exception {
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					work.run();
				} catch (Exception e) {
					failure[0] = e;
				} catch (Error e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null)
			throw error[0];
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Waits up to a minute for the jobs of the workspace to end.
	 */
	public static void waitForJobs() throws InterruptedException {
		for (int i = 0; i < 600 && !Job.getJobManager().isIdle(); i++)
			Thread.sleep(100);
	}

	private static void copy(File source, File target) throws IOException {
		if (source.isDirectory()) {
			target.mkdirs();
			String[] names = source.list();
			for (int i = 0; i < names.length; i++)
				copy(new File(source, names[i]), new File(target, names[i]));
		} else {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Work for the UI thread.
	 */
	public interface Work {
		void run() throws Exception;
	}
}
