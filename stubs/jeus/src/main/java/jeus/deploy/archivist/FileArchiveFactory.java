/*
 * Stand-in for the application server's client library: opens module folders.
 */
package jeus.deploy.archivist;

import java.io.IOException;

public class FileArchiveFactory {

	/**
	 * @param path the module folder
	 */
	public static AbstractArchive openArchiveStatic(String path) throws IOException {
		return new FileArchive(path);
	}
}
