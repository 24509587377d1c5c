/*
 * Stand-in for the application server's client library: the archive over a module jar.
 */
package jeus.deploy.archivist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A module jar (jar, war, ear, rar), read only. Streams from getEntry are valid until close.
 */
public class InputJarArchive extends AbstractArchive {

	private String uri;

	private JarFile jarFile;

	InputJarArchive(String uri) throws IOException {
		this.uri = uri;
		this.jarFile = new JarFile(uri);
	}

	public String getArchiveUri() {
		return uri;
	}

	public InputStream getEntry(String name) throws IOException {
		JarEntry entry = jarFile.getJarEntry(toEntryName(name));
		if (entry == null || entry.isDirectory()) {
			return null;
		}
		return jarFile.getInputStream(entry);
	}

	public boolean contains(String name) {
		JarEntry entry = jarFile.getJarEntry(toEntryName(name));
		return entry != null && !entry.isDirectory();
	}

	/**
	 * The embedded jar is copied to a temporary file, which is opened and removed when the
	 * virtual machine exits.
	 */
	public AbstractArchive getEmbeddedArchive(String name) throws IOException {
		InputStream in = getEntry(name);
		if (in == null) {
			throw new IOException(name + " not found in " + uri);
		}
		File copy = File.createTempFile("embedded", ".jar");
		copy.deleteOnExit();
		OutputStream out = new FileOutputStream(copy);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return new InputJarArchive(copy.getPath());
	}

	public void close() throws IOException {
		jarFile.close();
	}
}
