package com.renmeno.studio.jeusclassloader;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the class loading plug-in. Its class loader is the parent of every loader
 * JeusClassLoader builds over a server installation.
 */
public class JeusclassloaderPlugin extends Plugin {
}
