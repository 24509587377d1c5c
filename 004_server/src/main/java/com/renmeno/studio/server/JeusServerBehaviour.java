/*
 * Server behaviour for JEUS whose four overrides only call the generic implementation. Redeclaring
 * these protected methods in this package lets JeusServerLaunchConfigurationDelegate call them,
 * which it does in launch order: setupLaunch, startPingThread, setProcess, and terminate on
 * failure.
 */
package com.renmeno.studio.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour;

/**
 * Jeus server behaviour implementation.
 * 
 * @see org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour
 */
public class JeusServerBehaviour extends GenericServerBehaviour {
	/* (non-Javadoc)
	 * @see org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour#setProcess(org.eclipse.debug.core.model.IProcess)
	 */
	protected void setProcess(IProcess newProcess) {
		super.setProcess(newProcess);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour#terminate()
	 */
	protected void terminate() {
		super.terminate();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour#setupLaunch(org.eclipse.debug.core.ILaunch, java.lang.String, org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected void setupLaunch(ILaunch launch, String launchMode, IProgressMonitor monitor) throws CoreException {
		// Called first in launch, before the start class name is read from this behaviour.
		super.setupLaunch(launch, launchMode, monitor);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jst.server.generic.core.internal.GenericServerBehaviour#startPingThread()
	 */
	protected void startPingThread() {
		super.startPingThread();
	}
}
