package com.renmeno.studio.dd.editor;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the descriptor editor plug-in; J2EEDDEditor finds the UI definitions jar in
 * lib/ through it.
 */
public class DDEditorPlugin extends Plugin {

	private static DDEditorPlugin plugin;

	public DDEditorPlugin() {
		plugin = this;
	}

	public static DDEditorPlugin getDefault() {
		return plugin;
	}
}
