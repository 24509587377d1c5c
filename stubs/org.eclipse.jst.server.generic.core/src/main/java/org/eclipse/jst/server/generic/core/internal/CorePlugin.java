/*
 * Stand-in for the web tools' generic server core activator (org.eclipse.jst.server.generic.core), which is not
 * served in a loadable form. It also finds the server definitions contributed through the extension point
 * org.eclipse.jst.server.generic.core.serverdefinitions.
 */
package org.eclipse.jst.server.generic.core.internal;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;

public class CorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.jst.server.generic.core";

	private static CorePlugin plugin;

	/**
	 * The definitions read so far, by runtime type id.
	 */
	private Map definitions = new HashMap();

	public CorePlugin() {
		plugin = this;
	}

	public static CorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the server definition registered for the runtime type, read from the file the registration names in
	 * its plug-in, or null when there is none or it cannot be read.
	 */
	public synchronized ServerRuntime getServerDefinition(String runtimeTypeId) {
		ServerRuntime definition = (ServerRuntime) definitions.get(runtimeTypeId);
		if (definition != null)
			return definition;
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID,
				"serverdefinitions");
		for (int i = 0; i < elements.length && definition == null; i++) {
			if (!runtimeTypeId.equals(elements[i].getAttribute("id")))
				continue;
			String file = elements[i].getAttribute("definitionfile");
			try {
				InputStream in = Platform.getBundle(elements[i].getContributor().getName()).getEntry(file).openStream();
				try {
					definition = new ServerRuntime(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
							.getDocumentElement());
				} finally {
					in.close();
				}
				definitions.put(runtimeTypeId, definition);
			} catch (Exception e) {
				Trace.trace(Trace.SEVERE, "Could not read the server definition " + file, e);
			}
		}
		return definition;
	}
}
