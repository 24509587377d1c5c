/*
 * Builds and caches one URLClassLoader per JEUS home directory over a fixed list of jars under
 * lib/system, and loads classes by name through it. namespaceURI2PackageName loads a Utils class
 * with that loader and reflectively calls its static makePackageName to turn a namespace URI into
 * a package name.
 */
package com.renmeno.studio.jeusclassloader.utils;

import com.renmeno.studio.jeusclassloader.JeusclassloaderPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

public class JeusClassLoader {
	private static final String[] JEUS_JARS = new String[] {
		"activation.jar",
		"jaxb-api.jar",
		"jaxb-impl.jar",
		"jaxb-libs.jar",
		"jeus.jar",
		"jeusjaxb.jar",
		"jeusmp.jar",
		"jeusapi.jar",
		"javaee.jar",
		"jeusutil.jar",
		"jmxremote.jar",
		"jmxri.jar",
		"jmxtools.jar",
		"jxml-impl.jar",
		"mail.jar",
		"relaxngDatatype.jar",
		"toolresource.jar",
		"xsdlib.jar",
		"jeus-ws.jar",
	};
	private static final String JEUS_LIB = "/lib/system/";
	/**
	 * Keyed by the exact jeusHome string, so one directory spelled two ways gets two loaders;
	 * entries are never removed.
	 */
	private static Hashtable classLoaders = new Hashtable(3);

	public static ClassLoader getClassLoader(String jeusHome) {
		Object classLoader = classLoaders.get(jeusHome);
		if (classLoader == null) {
			URL[] classUrls = new URL[JEUS_JARS.length];
			for (int i = 0; i < JEUS_JARS.length; i++) {
				try {
					// For example, a jeusHome of /opt/jeus gives /opt/jeus/lib/system/jeus.jar;
					// jar existence is not checked here.
					classUrls[i] = new File(jeusHome + JEUS_LIB + JEUS_JARS[i]).toURL();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			// The parent is the plugin's own loader, so classes it can see are found through
			// parent delegation first.
			classLoader = new URLClassLoader(classUrls, JeusclassloaderPlugin.class.getClassLoader());
			classLoaders.put(jeusHome, classLoader);
		}
		return (ClassLoader) classLoader;
	}
	
	public static String namespaceURI2PackageName(String jeusHome, String URI) {
		String packageName = null;
		try {
			Class utilsClass = findClass(jeusHome, "com.renmeno.axis.wsdl.toJava.Utils");
			if (utilsClass == null)
				return null;
			Method makePackageName = utilsClass.getMethod("makePackageName", String.class);
			// The null receiver works because makePackageName is looked up as a static method; any
			// reflective failure leaves the result null.
			packageName = (String)makePackageName.invoke(null, URI);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return packageName;
	}

	/**
	 * Returns null when the class is not found, so callers must check for null.
	 */
	private static Class findClass(ClassLoader cl, String classname) {
		Class clazz = null;
		try {
			clazz = cl.loadClass(classname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}

	public static Class findClass(String jeusHome, String classname) {
		return findClass(getClassLoader(jeusHome), classname);
	}
}
