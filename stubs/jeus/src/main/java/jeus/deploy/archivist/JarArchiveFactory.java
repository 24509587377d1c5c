/*
 * Stand-in for the application server's client library: opens module jars.
 */
package jeus.deploy.archivist;

import java.io.IOException;

public class JarArchiveFactory {

	/**
	 * @param path the module jar
	 */
	public static AbstractArchive openArchiveStatic(String path) throws IOException {
		return new InputJarArchive(path);
	}
}
