package com.renmeno.studio.server.remote;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.internal.launching.JavaRemoteApplicationLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jst.server.generic.core.internal.Trace;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

/**
 * This delegate starts no process. It starts pinging, marks the server state and, in debug mode,
 * attaches the remote Java debugger.
 */
public class JeusRemoteServerLaunchConfigurationDelegate extends AbstractJavaLaunchConfigurationDelegate
{

	/**
	 * A single static delegate serves every debug attach.
	 */
	private static JavaRemoteApplicationLaunchConfigurationDelegate debuggingDelegate =
		new JavaRemoteApplicationLaunchConfigurationDelegate();

	/**
	 * Create a new instance of this delegate.
	 */
	public JeusRemoteServerLaunchConfigurationDelegate() {
		super();
	}

	/**
	 * Starts the ping thread and sets up the launch on the server behaviour;
	 * in debug mode also attaches the remote debugger.
	 * 
	 * @param configuration Server configuration
	 * @param mode Launch mode
	 * @param launch
	 * @param monitor
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException 
	{
		IServer server = ServerUtil.getServer(configuration);
		if (server == null) {
			// abort throws a CoreException, so a null server never reaches loadAdapter.
			abort("Server does not exist", null, IJavaLaunchConfigurationConstants.ERR_INTERNAL_ERROR);
		}
		// Load the server behaviour
		JeusRemoteServerBehaviour jeusServer = (JeusRemoteServerBehaviour) server.loadAdapter(
				ServerBehaviourDelegate.class, null);
		// If pinging or setup fails, the behaviour is terminated (stopped) and the error rethrown,
		// so no debugger is attached.
		try {
			jeusServer.startPingThread();
			jeusServer.setupLaunch(launch, mode, monitor);
		} catch (CoreException e) {
            Trace.trace(Trace.SEVERE, "error lauching generic server", e);
			jeusServer.terminate();
			throw e;
		}
		if (mode.equals("debug")) { 
			ILaunchConfigurationWorkingCopy wc = createDebuggingConfig(server, configuration); 
			jeusServer.startDebugging(wc,mode,launch,monitor);
		}

	}

	private ILaunchConfigurationWorkingCopy createDebuggingConfig(IServer server,ILaunchConfiguration configuration) 
	throws CoreException {
		ILaunchConfigurationWorkingCopy wc  = configuration.getWorkingCopy();
		// A missing property map yields an empty one, so the defaults below apply.
		Map map = ((Server)server).getAttribute("generic_server_instance_properties", new HashMap());
		String hostname = server.getHost();
		if(hostname == null)
			hostname = "localhost";
		setDebugArgument(wc, IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, "hostname", hostname);
		String port = (String) map.get("debugPort");
		// A null or empty debugPort falls back to 11155.
		if (port == null || port.length() == 0)
			port = "11155";
		setDebugArgument(wc, IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, "port", port);
		return wc;
	}
	private void setDebugArgument(ILaunchConfigurationWorkingCopy config, String attribKey, String key, String arg) {
		try {
			// The existing connect map is copied rather than edited. Its other entries are kept,
			// and only the given key is replaced.
			Map args = (Map) config.getAttribute(attribKey, (Map)null);
			
			if(args != null)
				args = new HashMap(args);
			else
				args = new HashMap();
			
			// Callers default hostname and port, so arg is never null here. If the attribute
			// cannot be read, it is left unchanged.
			args.put(key, String.valueOf(arg));
			config.setAttribute(attribKey, args);
		} catch (CoreException e) {
		}
	}
	/** 
	 *  Starts debugging the server through the remote Java application delegate.
	 *  
	 * @param wc a launch working copy, used to create debug information
	 * @param mode the launch mode
	 * @param monitor a progress monitor
	 * @throws CoreException if the debugger fails to launch
	 */
	protected static void startDebugging(ILaunchConfigurationWorkingCopy wc, String mode, ILaunch launch,
            IProgressMonitor monitor) throws CoreException {
		Trace.trace(Trace.FINEST, "Starting debugging");	
		
		debuggingDelegate.launch(wc,mode,launch,monitor);
		
	}
}
