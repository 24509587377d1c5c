/*
 * Stand-in for the application server's client library: the archive of a J2EE module, read
 * either from a module folder (FileArchive) or from a jar (InputJarArchive).
 */
package jeus.deploy.archivist;

import java.io.IOException;
import java.io.InputStream;

/**
 * A module's files by entry path. Paths are relative to the module root and may start with a
 * separator or use the platform's separator, e.g. "/META-INF/ejb-jar.xml" or "WEB-INF\web.xml".
 */
public abstract class AbstractArchive {

	/**
	 * The location the archive was opened from, as it was given.
	 */
	public abstract String getArchiveUri();

	/**
	 * @return the entry's content, or null when the archive has no such file
	 */
	public abstract InputStream getEntry(String name) throws IOException;

	public abstract boolean contains(String name);

	/**
	 * Opens the module at the given path inside this archive, e.g. "ejb.jar" of an EAR.
	 */
	public abstract AbstractArchive getEmbeddedArchive(String name) throws IOException;

	public abstract void close() throws IOException;

	/**
	 * The entry path in jar form: '/' separators and no leading separator.
	 */
	static String toEntryName(String name) {
		String entry = name.replace('\\', '/');
		while (entry.startsWith("/")) {
			entry = entry.substring(1);
		}
		return entry;
	}
}
