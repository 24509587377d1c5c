package com.renmeno.studio.server;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the server plug-in. Its texts come from the com.renmeno.studio.server.messages
 * bundle, the one GenericServerCoreMessages reads.
 */
public class ServerPlugin extends AbstractUIPlugin {

	private static ServerPlugin plugin;

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.renmeno.studio.server.messages");//$NON-NLS-1$

	public ServerPlugin() {
		plugin = this;
	}

	public static ServerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string for the given key in the com.renmeno.studio.server.messages bundle,
	 * or the key itself if it is missing.
	 */
	public static String getResourceString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
