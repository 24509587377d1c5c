/*
 * Looks up localized UI strings from a resource bundle that is loaded once, for the default
 * locale, when the class initializes.
 */
package com.renmeno.studio.dd.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DDEditorMessages {
	private static final String BUNDLE_NAME = "com.renmeno.studio.dd.editor.JeusDDEditor";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private DDEditorMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in '!', so "X.TITLE" becomes "!X.TITLE!"
			// instead of an exception.
			return '!' + key + '!';
		}
	}
}
