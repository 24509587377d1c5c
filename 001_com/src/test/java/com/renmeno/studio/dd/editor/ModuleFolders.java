/*
 * Writes small descriptor trees into a JUnit temporary folder and returns each module's root,
 * which the tests then open as an archive. Each builder makes a folder of a fixed name and writes
 * its descriptors through write, which creates the missing parent folders and puts the XML
 * declaration in front of the given text.
 */
package com.renmeno.studio.dd.editor;

import com.renmeno.studio.dd.editor.constant.WIOParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.rules.TemporaryFolder;

/**
 * Module folders for the tests: an EJB module with a bean of each kind and a runtime descriptor
 * that knows one of them and one that is gone, and a web module with two servlets.
 */
public class ModuleFolders {

	/**
	 * Default namespace of the standard descriptors; tests compare element namespaces against it.
	 */
	public static final String J2EE = "http://java.sun.com/xml/ns/j2ee";

	public static File ejbModule(TemporaryFolder folder) throws IOException {
		File root = folder.newFolder("ejbModule");
		write(root, "META-INF/ejb-jar.xml", "<ejb-jar xmlns='" + J2EE + "' version='2.1'><enterprise-beans>"
				+ "<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class>"
				+ "<session-type>Stateful</session-type></session>"
				+ "<entity><ejb-name>Order</ejb-name><ejb-class>shop.OrderBean</ejb-class></entity>"
				+ "<message-driven><ejb-name>Mail</ejb-name><ejb-class>shop.MailBean</ejb-class></message-driven>"
				+ "</enterprise-beans></ejb-jar>");
		// Cart and Mail have no jeus-bean here and Gone has no bean, so adjusting must add two
		// entries and drop one.
		write(root, "META-INF/jeus-ejb-dd.xml", "<jeus-ejb-dd xmlns='" + WIOParameter.JEUS_NAMESPACE + "'><beanlist>"
				+ "<jeus-bean><ejb-name>Order</ejb-name><export-name>OrderHome</export-name></jeus-bean>"
				+ "<jeus-bean><ejb-name>Gone</ejb-name></jeus-bean></beanlist></jeus-ejb-dd>");
		return root;
	}

	public static File webModule(TemporaryFolder folder) throws IOException {
		File root = folder.newFolder("WebContent");
		// The apostrophe in the second servlet name checks that the servlet is still found by that
		// name and shown in its unique id.
		write(root, "WEB-INF/web.xml", "<web-app xmlns='" + J2EE + "' version='2.4'>"
				+ "<servlet><servlet-name>Hello</servlet-name><servlet-class>web.Hello</servlet-class></servlet>"
				+ "<servlet><servlet-name>It's</servlet-name><servlet-class>web.Its</servlet-class></servlet>"
				+ "</web-app>");
		return root;
	}

	public static void write(File root, String path, String text) throws IOException {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			// The text is encoded as UTF-8 to match the declaration written with it.
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + text).getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
