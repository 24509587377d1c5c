/*
 * Stand-in for the web tools' GenericServerRuntime (org.eclipse.jst.server.generic.core), which is not served in a
 * loadable form. A runtime is valid when a server definition is registered for its type and the definition's class
 * path entries exist in its installation folder.
 */
package org.eclipse.jst.server.generic.core.internal;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

public class GenericServerRuntime extends RuntimeDelegate {

	/**
	 * Checks the start class path against the installation folder; entries that name instance properties belong to
	 * a server and are left to its launch.
	 */
	public IStatus validate() {
		IStatus status = super.validate();
		if (!status.isOK())
			return status;
		String runtimeTypeId = getRuntime().getRuntimeType().getId();
		ServerRuntime definition = CorePlugin.getDefault().getServerDefinition(runtimeTypeId);
		if (definition == null)
			return new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID,
					NLS.bind(GenericServerCoreMessages.errorNoServerDefinition, runtimeTypeId));
		if (definition.getStart() == null)
			return status;
		Map values = Collections.singletonMap(ServerRuntime.SERVER_ROOT_DIRECTORY,
				getRuntime().getLocation().toOSString());
		List classpath = definition.getStart().getClasspath();
		for (int i = 0; i < classpath.size(); i++) {
			String entry = ServerRuntime.resolve((String) classpath.get(i), values);
			if (entry.indexOf("${") == -1 && !new File(entry).exists())
				return new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID,
						NLS.bind(GenericServerCoreMessages.errorMissingClasspathEntry, entry));
		}
		return status;
	}
}
