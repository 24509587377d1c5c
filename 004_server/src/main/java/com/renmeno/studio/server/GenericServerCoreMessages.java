package com.renmeno.studio.server;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GenericServerCoreMessages {
	private static final String BUNDLE_NAME = "com.renmeno.studio.server.messages";//$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private GenericServerCoreMessages() {
		// not intended for instantiation
	}

	/**
	 * Returns the string for the given key in the com.renmeno.studio.server.messages bundle,
	 * or the key enclosed in '!' if it is missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
