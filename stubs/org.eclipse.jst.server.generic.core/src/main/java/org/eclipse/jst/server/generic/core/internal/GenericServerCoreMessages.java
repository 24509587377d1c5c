/*
 * Stand-in for the web tools' generic server core messages (org.eclipse.jst.server.generic.core), which are not
 * served in a loadable form. The texts are in GenericServerCoreMessages.properties.
 */
package org.eclipse.jst.server.generic.core.internal;

import org.eclipse.osgi.util.NLS;

public class GenericServerCoreMessages extends NLS {

	public static String errorStartingExternalDebugging;

	public static String errorNoServerDefinition;

	public static String errorMissingClasspathEntry;

	public static String errorModuleNotSupported;

	static {
		NLS.initializeMessages(GenericServerCoreMessages.class.getName(), GenericServerCoreMessages.class);
	}
}
