package com.renmeno.studio.template;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the template plug-in; TemplateUtil finds the templates folder through it.
 */
public class TemplatePlugin extends Plugin {

	private static TemplatePlugin plugin;

	public TemplatePlugin() {
		plugin = this;
	}

	public static TemplatePlugin getDefault() {
		return plugin;
	}
}
