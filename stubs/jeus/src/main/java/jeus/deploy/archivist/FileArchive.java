/*
 * Stand-in for the application server's client library: the archive over a module folder.
 */
package jeus.deploy.archivist;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A module folder on disk; its entries are the files below it.
 */
public class FileArchive extends AbstractArchive {

	private String uri;

	private File directory;

	FileArchive(String uri) {
		this.uri = uri;
		this.directory = new File(uri);
	}

	public String getArchiveUri() {
		return uri;
	}

	public InputStream getEntry(String name) throws IOException {
		File file = new File(directory, toEntryName(name));
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(file);
	}

	public boolean contains(String name) {
		return new File(directory, toEntryName(name)).isFile();
	}

	/**
	 * A folder inside is opened as a FileArchive, a file as an InputJarArchive.
	 */
	public AbstractArchive getEmbeddedArchive(String name) throws IOException {
		File file = new File(directory, toEntryName(name));
		if (file.isDirectory()) {
			return new FileArchive(file.getPath());
		}
		return new InputJarArchive(file.getPath());
	}

	/**
	 * A folder holds nothing open; the streams handed out are closed by their readers.
	 */
	public void close() throws IOException {
	}
}
