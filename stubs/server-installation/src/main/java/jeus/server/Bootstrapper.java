/*
 * Stand-in of the application server's bootstrapper (lib/system/bootstrap.jar of its installation): runs the class
 * named in its first argument with the other arguments, on a class loader over the jars of the installation's
 * lib/system and the entries of the system property jeus.server.classpath ("entry";"entry";...).
 */
package jeus.server;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Bootstrapper {

	public static void main(String[] args) throws Exception {
		File system = new File(Bootstrapper.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile();
		List urls = new ArrayList();
		File[] jars = system.listFiles();
		for (int i = 0; i < jars.length; i++) {
			if (jars[i].getName().endsWith(".jar"))
				urls.add(jars[i].toURI().toURL());
		}
		String classpath = System.getProperty("jeus.server.classpath");
		String[] entries = classpath == null ? new String[0] : classpath.split(";");
		for (int i = 0; i < entries.length; i++) {
			String entry = entries[i].replace("\"", "").trim();
			if (entry.length() > 0)
				urls.add(new File(entry).toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
				Bootstrapper.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(loader);
		loader.loadClass(args[0]).getMethod("main", String[].class).invoke(null,
				(Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
