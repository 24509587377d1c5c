/*
 * Stand-in for the web tools' adapter of projects to ILaunchable (org.eclipse.wst.server.ui), which is not served in a
 * loadable form. It marks projects as launchable, so the platform's Run As, where Run on Server is, shows on them.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.ILaunchable;

public class LaunchableAdapterFactory implements IAdapterFactory {

	private static final ILaunchable LAUNCHABLE = new ILaunchable() {
	};

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		return adapterType == ILaunchable.class ? LAUNCHABLE : null;
	}

	public Class[] getAdapterList() {
		return new Class[] { ILaunchable.class };
	}
}
