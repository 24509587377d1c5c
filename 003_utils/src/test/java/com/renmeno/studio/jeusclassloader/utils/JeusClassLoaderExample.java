package com.renmeno.studio.jeusclassloader.utils;

/**
 * README's example of the library's use: given an installation folder, a class of the installation found through
 * its class loader, and the package name its Utils class makes of a namespace URI.
 */
public class JeusClassLoaderExample {

	public static void main(String[] args) {
		String home = args[0];
		Class found = JeusClassLoader.findClass(home, "jeus.management.JMXUtility");
		System.out.println(found.getName() + " from " + found.getProtectionDomain().getCodeSource().getLocation());
		System.out.println(JeusClassLoader.namespaceURI2PackageName(home, "http://www.tmaxsoft.com/xml/ns/jeus"));
	}
}
