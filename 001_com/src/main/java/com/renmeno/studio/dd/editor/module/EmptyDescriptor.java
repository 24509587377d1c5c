/*
 * Writes minimal deployment descriptors into an unpacked module directory when they are missing:
 * an XML declaration and an empty root element carrying a namespace. Four public entry points
 * cover the standard, jeus and both webservices descriptors. Each picks a root element and file
 * name, then calls makeDescriptor, which places the file in WEB-INF for a WAR and in META-INF
 * otherwise. An existing file is never overwritten, and write errors are printed rather than
 * thrown.
 */
package com.renmeno.studio.dd.editor.module;

import com.renmeno.studio.dd.editor.Constants;

import java.io.File;
import java.io.FileWriter;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

public class EmptyDescriptor {
	
	/**
	 * create j2ee descriptor files when there has'nt any dd 
	 * (module file structure, case of supported)
	 * 
	 * @param archive
	 * @param type
	 */
	public static void makeJ2eeDescriptor(AbstractArchive archive, ModuleType type) {
		// For a WAR this writes WEB-INF/web.xml with root web-app; for a type outside the five
		// mapped ones, the root and file name are null.
		makeDescriptor(archive, type, " xmlns=\"http://java.sun.com/xml/ns/j2ee\"", getJ2eeRootElement(type), getJ2eeFileName(type));
	}
	
	/**
	 * create jeus descriptor files when there has'nt any dd
	 * 
	 * (module file structure, case of supported)
	 * 
	 * @param archive
	 * @param type
	 */
	public static void makeJeusDescriptor(AbstractArchive archive, ModuleType type) {
		makeDescriptor(archive, type, " xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\"", getJeusRootElement(type), getJeusFileName(type));
	}

	/**
	 * create j2ee webservice descriptor files when there has'nt any dd 
	 * (module file structure, case of supported)
	 * 
	 * @param archive
	 * @param type
	 */
	public static void makeJ2eeWebserviceDescriptor(AbstractArchive archive, ModuleType type) {
		// The root and file name are the same for every module type; only the folder depends on
		// the type.
		makeDescriptor(archive, type, " xmlns=\"http://java.sun.com/xml/ns/j2ee\"", "webservices", "webservices.xml");
	}
	
	/**
	 * create jeus webservice descriptor files when there has'nt any dd
	 * 
	 * (module file structure, case of supported)
	 * 
	 * @param archive
	 * @param type
	 */
	public static void makeJeusWebserviceDescriptor(AbstractArchive archive, ModuleType type) {
		makeDescriptor(archive, type, " xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\"", "jeus-webservices-dd", "jeus-webservices-dd.xml");
	}
	
	private static void makeDescriptor(AbstractArchive archive, ModuleType type, String nameSpace, String rootElementName, String filename) {
		String uri = archive.getArchiveUri();			
		String inf = "META-INF";
		if (type.equals(ModuleType.WAR)) {
			inf = "WEB-INF";
		}
		// The archive URI is used as a directory path, so this works only for a module unpacked on
		// disk.
		File descriptor = new File(uri + File.separator + inf + Constants.FS + filename);
		// Returning early leaves existing content untouched, so repeated calls change nothing once
		// the file exists.
		if (descriptor.exists()) {
			return;
		}
		File parent = descriptor.getParentFile();
		// Creates a missing WEB-INF or META-INF folder; the mkdirs result is not checked.
		if (!parent.exists()) {
			parent.mkdirs();
		}
		FileWriter writer = null;
		try{
			writer = new FileWriter(descriptor);
			//create descriptor file
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
			// With root jeus-web-dd this writes <jeus-web-dd xmlns="..."> on one line.
			writer.write("<" + rootElementName+ nameSpace + ">\n");
			
			// Only the EAR jeus descriptor gets a deployment-type child, with the value EAR.
			if (filename.equals("jeus-application-dd.xml")) {
				writer.write("<deployment-type>" + "EAR" + "</deployment-type>");
			}
			
			writer.write("</" + rootElementName + ">\n");
			
			writer.flush();
		} catch(Throwable t) {
			// Failures are swallowed, so a caller cannot tell whether the file was written or only
			// partly written.
			t.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	 
	 /**
	  * Maps each of the five module types to its standard descriptor file name; any other type
	  * yields null.
	  */
	 private static String getJ2eeFileName(ModuleType type) {
			if (type.equals(ModuleType.EAR)) {
				return "application.xml";
			} else if (type.equals(ModuleType.EJB)) {
				return "ejb-jar.xml";
			} else if (type.equals(ModuleType.WAR)) {
				return "web.xml";
			} else if (type.equals(ModuleType.RAR)) {
				return "ra.xml";
			} else if (type.equals(ModuleType.CAR)) {
				return "application-client.xml";
			}
			
			return null;
	}
	 
	private static String getJ2eeRootElement(ModuleType type) {
		if (type.equals(ModuleType.EAR)) {
			return "application";
		} else if (type.equals(ModuleType.EJB)) {
			return "ejb-jar";
		} else if (type.equals(ModuleType.WAR)) {
			return "web-app";
		} else if (type.equals(ModuleType.RAR)) {
			return "connector";
		} else if (type.equals(ModuleType.CAR)) {
			return "application-client";
		}
		
		return null;
	}  
	 
	 private static String getJeusFileName(ModuleType type) {
			if (type.equals(ModuleType.EAR)) {
				return "jeus-application-dd.xml";
			} else if (type.equals(ModuleType.EJB)) {
				return "jeus-ejb-dd.xml";
			} else if (type.equals(ModuleType.WAR)) {
				return "jeus-web-dd.xml";
			} else if (type.equals(ModuleType.RAR)) {
				return "jeus-connector-dd.xml";
			} else if (type.equals(ModuleType.CAR)) {
				return "jeus-client-dd.xml";
			}
			
			return null;
		}
	 
	 private static String getJeusRootElement(ModuleType type) {
			// The EAR jeus root is application, the same name as the standard root, although its
			// file is jeus-application-dd.xml.
			if (type.equals(ModuleType.EAR)) {
				return "application";
			} else if (type.equals(ModuleType.EJB)) {
				return "jeus-ejb-dd";
			} else if (type.equals(ModuleType.WAR)) {
				return "jeus-web-dd";
			} else if (type.equals(ModuleType.RAR)) {
				return "jeus-connector-dd";
			} else if (type.equals(ModuleType.CAR)) {
				return "jeus-client-dd";
			}
			
			return null;
		}
	
}
