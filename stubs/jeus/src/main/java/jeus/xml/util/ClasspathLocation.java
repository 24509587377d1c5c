/*
 * Stand-in for the application server's client library: a folder of resources on the class path.
 */
package jeus.xml.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resources under a class path folder, e.g. "jeus/xml/binding/resource", found through the class
 * loader that loaded this library.
 */
public class ClasspathLocation {

	private String path;

	public ClasspathLocation(String path) {
		this.path = path;
	}

	/**
	 * @throws IOException when the folder holds no such resource
	 */
	InputStream open(String name) throws IOException {
		String resource = path + "/" + name;
		InputStream in = ClasspathLocation.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException("resource not found: " + resource);
		}
		return in;
	}
}
