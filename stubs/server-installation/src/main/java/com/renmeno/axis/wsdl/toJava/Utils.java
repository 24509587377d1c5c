/*
 * Stand-in of the application server's web-services helper (lib/system/jeus-ws.jar): the Java package name of a
 * namespace URI, as axis makes it.
 */
package com.renmeno.axis.wsdl.toJava;

public class Utils {

	public static String makePackageName(String namespace) {
		return org.apache.axis.wsdl.toJava.Utils.makePackageName(namespace);
	}
}
