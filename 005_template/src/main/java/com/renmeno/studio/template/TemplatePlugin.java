package com.renmeno.studio.template;

import com.renmeno.studio.template.listener.ResourceChangeListener;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the template plug-in; TemplateUtil finds the templates folder through it. It is
 * started at workbench start (JeusResourceChangeStartUp) and then listens to the workspace's
 * resource changes.
 */
public class TemplatePlugin extends Plugin {

	private static TemplatePlugin plugin;

	private IResourceChangeListener resourceChangeListener;

	public TemplatePlugin() {
		plugin = this;
	}

	public static TemplatePlugin getDefault() {
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		resourceChangeListener = new ResourceChangeListener();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
	}

	public void stop(BundleContext context) throws Exception {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		super.stop(context);
	}
}
