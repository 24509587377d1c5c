/*
 * Stand-in for the web tools' GenericServerBehaviour (org.eclipse.jst.server.generic.core), which is not served in a
 * loadable form. Starts and stops the server as its server definition says: the server's launch configuration gets
 * the start class, class path, arguments and working directory; a ping of the web port marks the server started; the
 * end of its process marks it stopped. Publishing is the server core's (publishModules, publishModule).
 */
package org.eclipse.jst.server.generic.core.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ServerType;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

public class GenericServerBehaviour extends ServerBehaviourDelegate {

	/**
	 * Milliseconds between two pings of the web port.
	 */
	private static final int PING_INTERVAL = 500;

	private IProcess process;
	private IDebugEventSetListener processListener;
	private volatile Thread pingThread;

	private GenericServer getGenericServer() {
		return (GenericServer) getServer().loadAdapter(GenericServer.class, null);
	}

	/**
	 * Returns the main class the definition starts, or null when it starts none.
	 */
	public String getStartClassName() {
		ServerRuntime.Launch start = getGenericServer().getServerDefinition().getStart();
		return start == null ? null : getGenericServer().resolve(start.getMainClass());
	}

	/**
	 * Fills the server's launch configuration from the definition's start.
	 */
	public void setupLaunchConfiguration(ILaunchConfigurationWorkingCopy workingCopy, IProgressMonitor monitor)
			throws CoreException {
		ServerRuntime.Launch start = getGenericServer().getServerDefinition().getStart();
		if (start != null)
			setupJavaLaunch(workingCopy, start);
	}

	/**
	 * Marks the server starting in the launch's mode.
	 */
	protected void setupLaunch(ILaunch launch, String launchMode, IProgressMonitor monitor) throws CoreException {
		setServerRestartState(false);
		setServerState(IServer.STATE_STARTING);
		setMode(launchMode);
	}

	protected void setServerStarted() {
		setServerState(IServer.STATE_STARTED);
	}

	/**
	 * Keeps the server's process; when it ends, the server is stopped.
	 */
	protected void setProcess(final IProcess newProcess) {
		process = newProcess;
		processListener = new IDebugEventSetListener() {
			public void handleDebugEvents(DebugEvent[] events) {
				for (int i = 0; i < events.length; i++) {
					if (events[i].getSource() == newProcess && events[i].getKind() == DebugEvent.TERMINATE)
						terminate();
				}
			}
		};
		DebugPlugin.getDefault().addDebugEventListener(processListener);
		if (newProcess.isTerminated())
			terminate();
	}

	/**
	 * Ends the pinging and the server's process, if any, and marks the server stopped.
	 */
	protected void terminate() {
		pingThread = null;
		if (processListener != null)
			DebugPlugin.getDefault().removeDebugEventListener(processListener);
		processListener = null;
		IProcess oldProcess = process;
		process = null;
		try {
			if (oldProcess != null && !oldProcess.isTerminated())
				oldProcess.terminate();
		} catch (DebugException e) {
			Trace.trace(Trace.SEVERE, "Could not end the server process", e);
		}
		setServerState(IServer.STATE_STOPPED);
	}

	/**
	 * Pings the server's web port until it answers, which marks the server started. A server that does not answer
	 * within its server type's start timeout is terminated.
	 */
	protected void startPingThread() {
		final String url = "http://" + getServer().getHost() + ":" + getGenericServer().getHttpPort() + "/";
		final int timeout = ((ServerType) getServer().getServerType()).getStartTimeout();
		pingThread = new Thread("Ping " + getServer().getName()) {
			public void run() {
				long end = System.currentTimeMillis() + timeout;
				while (pingThread == this && getServer().getServerState() != IServer.STATE_STARTED) {
					if (timeout > 0 && System.currentTimeMillis() > end) {
						Trace.trace(Trace.SEVERE, "The server did not answer on " + url + " in time", null);
						GenericServerBehaviour.this.stop(true);
						return;
					}
					if (ping(url) && pingThread == this) {
						setServerStarted();
						return;
					}
					try {
						sleep(PING_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		pingThread.setDaemon(true);
		pingThread.start();
	}

	/**
	 * Tells whether the URL gives any HTTP answer.
	 */
	private static boolean ping(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(PING_INTERVAL);
			connection.setReadTimeout(PING_INTERVAL);
			connection.getResponseCode();
			connection.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Stops the server by ending its process.
	 */
	public void stop(boolean force) {
		terminate();
	}

	/**
	 * Sets the Java launch attributes: main class, class path (library entries), program and VM arguments and
	 * working directory, each resolved against the server's properties.
	 */
	private void setupJavaLaunch(ILaunchConfigurationWorkingCopy workingCopy, ServerRuntime.Launch launch)
			throws CoreException {
		GenericServer server = getGenericServer();
		List classpath = new ArrayList();
		for (int i = 0; i < launch.getClasspath().size(); i++) {
			Path entry = new Path(server.resolve((String) launch.getClasspath().get(i)));
			classpath.add(JavaRuntime.newArchiveRuntimeClasspathEntry(entry).getMemento());
		}
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,
				server.resolve(launch.getMainClass()));
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classpath);
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
				server.resolve(launch.getProgramArguments()));
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
				server.resolve(launch.getVmArguments()));
		workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,
				server.resolve(launch.getWorkingDirectory()));
	}
}
