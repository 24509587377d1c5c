/*
 * Stand-in for the web tools' IVirtualComponent (module core), which no registry serves in a form that
 * loads in a current platform. Only the member the plug-ins call.
 */
package org.eclipse.wst.common.componentcore.resources;

import java.util.Properties;

/**
 * The module component of a project, as its component settings describe it.
 */
public interface IVirtualComponent {

	/**
	 * Returns the meta properties of the component (name and value of each property of the module),
	 * empty when there are none.
	 */
	public Properties getMetaProperties();
}
