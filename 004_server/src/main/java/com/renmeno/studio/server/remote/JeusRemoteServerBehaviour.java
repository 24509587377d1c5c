package com.renmeno.studio.server.remote;

import com.renmeno.studio.jeusclassloader.utils.JeusClassLoader;
import com.renmeno.studio.server.JeusServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jst.server.generic.core.internal.CorePlugin;
import org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour;
import org.eclipse.jst.server.generic.core.internal.GenericServerCoreMessages;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ProgressUtil;

/**
 * Behaviour for a remote JEUS server. It starts no local process, and each publish first refreshes
 * the server's deployed-module names over JNDI/JMX.
 */
public class JeusRemoteServerBehaviour extends GenericServerBehaviour {

	/**
	 * Static, so it is shared by every server of this type. It is set to 1 after the first
	 * successful debug attach, and nothing in this class resets it.
	 */
	private static int VISIT_COUNT = 0;
	private static final String ATTR_STOP = "stop-server";

	protected void setProcess(IProcess newProcess) {
		super.setProcess(newProcess);
	}

	protected void terminate() {
		super.terminate();
		setServerState(IServer.STATE_STOPPED);
	}

	/**
	 * Publishes the set of modules to the server.
	 * 
	 * @param kind a kind - see org.eclipse.wst.server.core.IServer#PUBLISH_*
	 * @param modules a list of modules to deploy
	 * @param monitor a progress monitor
	 */
	protected void publishModules(int kind, List modules, List deltaKind, MultiStatus multi, IProgressMonitor monitor) 
	{
		if (modules == null) return;
		int size = modules.size();
		if (size == 0) return;
		// Returns before the remote query, so a cancelled publish contacts nothing.
		if (monitor.isCanceled()) 
		{
			return;
		}
		// Runs once per publish, before any module. Its failures are only printed, so publishing
		// goes on with the previously stored names.
		queryJ2EEDeployedObjects();
		for (int i=0; i<size; i++) {
			// deltaKind must run parallel to modules, holding one Integer per entry at the same
			// index. Each module gets a 3000-tick sub-monitor.
			IStatus status = publishModule(kind, (IModule[])modules.get(i), ((Integer)deltaKind.get(i)).intValue(), 
					ProgressUtil.getSubMonitorFor(monitor, 3000));
			multi.add(status);
		}
	}
	
	/**
	 * Asks the remote JEUS server for its deployed objects and stores their names
	 * as the server's deployed modules.
	 */
	private void queryJ2EEDeployedObjects()
	{
		JeusServer fServer = (JeusServer)getServer().loadAdapter(JeusServer.class, null);
		Map properties = fServer.getServerInstanceProperties();
		String node = (String)properties.get("nodeName");
		String providerUrl = getServer().getHost();
		
		String basePort = (String)properties.get("basePort");
		String jeusHome = getServer().getRuntime().getLocation().toString();
		
		Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JEUSContextFactory");
        env.put(Context.URL_PKG_PREFIXES, "jeus.jndi.jns.url");
        // For example, host "localhost" and basePort "9736" give "localhost:9736". A missing
        // basePort yields "localhost:null".
        env.put(Context.PROVIDER_URL, providerUrl + ":" + basePort);
		
		Method method = null;
		Class MEJBUtility = null;
		try
		{
			// All JEUS types are resolved by name through a loader built from the runtime
			// location.
			ClassLoader urlClassloader =JeusClassLoader.getClassLoader(jeusHome);
			
			MEJBUtility =
	            urlClassloader.loadClass("jeus.management.enterprise" + ".agent" + ".MEJBUtility");
			method = MEJBUtility.getMethod("getMEJBUtility", new Class[] { Hashtable.class });
			Object obj = method.invoke(null, new Object[] { env });

			// MBeanServerConnection comes from the same loader so the getMethod parameter types
			// match the ones JMXUtility was linked against.
			Class C_MBeanServerConnection = urlClassloader.loadClass("javax.management.MBeanServerConnection");
			Class C_JMXUtility = urlClassloader.loadClass("jeus.management.JMXUtility");
			method = C_JMXUtility.getMethod("queryJ2EEDeployedObjects", new Class[] {
					C_MBeanServerConnection, String.class, String.class, String.class, String.class });

			// For example, node "node1" gives container "node1_default".
			String container = node + "_default";
			Object[] objects = (Object[]) method.invoke(null, new Object[] { obj,
					node, container, null, null });
			
			Set deployedModules = new HashSet();
			for( int i =0; i < objects.length; i++)
			{
				// The name runs from after "name=" to the first comma, else the first space, else
				// the end. A comma wins even after a space: "x,name=a b,c" gives "a b".
				String objectName = objects[i].toString();
				int index = objectName.indexOf("name=");
				if( index != -1 )
				{
					String name = null;
					int endIndex = objectName.indexOf(',', index + 1);
					int spaceIndex = objectName.indexOf(' ', index + 1);
					if(endIndex != -1) {
						name = objectName.substring(index + 5, endIndex);
					}
					else if(spaceIndex != -1) {
						name = objectName.substring(index + 5, spaceIndex);
					}
					else {
						name = objectName.substring(index + 5);
					}
					deployedModules.add(name);
				}
			}
			fServer.setDeployedModules(deployedModules);
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the server as started and sets its mode, unless the launch
	 * is a stop request.
	 * 
	 * @param launch the launch container
	 * @param launchMode the launch mode
	 * @param monitor a progress monitor 
	 */
	protected void setupLaunch(ILaunch launch, String launchMode,
			IProgressMonitor monitor) throws CoreException {

		// A launch flagged stop-server returns early, so a stop request never marks the server
		// started.
		if ("true".equals(launch.getLaunchConfiguration().getAttribute(
				ATTR_STOP, "false")))
			return;
		setServerStarted();

		setMode(launchMode);
	}
	
	/**
	 * Terminates the server and marks it as stopped.
	 *
	 * @param kind the kind of server shutdown
	 */
	protected void shutdown(int kind) {
		terminate();
		setServerState(IServer.STATE_STOPPED);
	}
	
	/**
	 * Start debugging the server.
	 *
	 * @param wc a launch working copy, used to create debug information
	 * @param mode the launch mode
	 * @param monitor a progress monitor
	 */
	public synchronized void startDebugging(ILaunchConfigurationWorkingCopy wc, String mode,
            ILaunch launch, IProgressMonitor monitor) {
		// A null working copy does nothing and leaves the server state as it is.
		if (wc != null) {
			try {
				JeusRemoteServerLaunchConfigurationDelegate.startDebugging(wc, mode, launch, monitor);
				// Once any attach has succeeded, later failures only log and keep debug mode
				// instead of shutting the server down.
				VISIT_COUNT = 1;
			} catch (CoreException ce) {
				if (VISIT_COUNT == 1) {
                    setMode("debug");
                    Status status = new Status(IStatus.ERROR, "org.eclipse.jst.server.generic.core", 1,
                            GenericServerCoreMessages.errorStartingExternalDebugging, ce);
                    CorePlugin.getDefault().getLog().log(status);
				} else {
                    // Debugging has never started successfully; shut the server down
					shutdown(IServer.STATE_STOPPED);
				}
			}
		}
	}
	
	
	
	protected void startPingThread()
	{
		super.startPingThread();
	}

}
