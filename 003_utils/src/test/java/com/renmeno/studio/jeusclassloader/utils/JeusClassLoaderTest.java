/*
 * Tests JeusClassLoader over installations made in a temporary folder. Each installation has
 * lib/system/jeus.jar holding one text resource named after it. Which of those resources a loader
 * can find shows which jars it was built over. Loaders are kept per installation folder.
 */
package com.renmeno.studio.jeusclassloader.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JeusClassLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds <name>/lib/system/jeus.jar and returns the <name> folder, two levels above system.
	 */
	private String home(String name) throws Exception {
		File system = folder.newFolder(name, "lib", "system");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(system, "jeus.jar")));
		jar.putNextEntry(new ZipEntry("jeus/" + name + ".txt"));
		jar.write(name.getBytes());
		jar.close();
		return system.getParentFile().getParent();
	}

	@Test
	public void oneLoaderPerHomeOverItsSystemJars() throws Exception {
		String first = home("first");
		String second = home("second");
		ClassLoader loader = JeusClassLoader.getClassLoader(first);
		// Asking again for the same folder returns the same loader object.
		assertSame(loader, JeusClassLoader.getClassLoader(first));
		assertNotSame(loader, JeusClassLoader.getClassLoader(second));
		assertNotNull(loader.getResource("jeus/first.txt"));
		// The second installation's jar is not on the first one's loader.
		assertNull(loader.getResource("jeus/second.txt"));
		assertNotNull(JeusClassLoader.getClassLoader(second).getResource("jeus/second.txt"));
	}

	@Test
	public void aMissingClassGivesNull() throws Exception {
		String home = home("missing");
		// A class found nowhere gives null rather than an exception; the namespace conversion
		// gives null for this installation too.
		assertNull(JeusClassLoader.findClass(home, "jeus.NoSuchClass"));
		assertNull(JeusClassLoader.namespaceURI2PackageName(home, "http://www.tmaxsoft.com/xml/ns/jeus"));
		// Platform classes still resolve to the very same Class object.
		assertSame(String.class, JeusClassLoader.findClass(home, "java.lang.String"));
	}
}
