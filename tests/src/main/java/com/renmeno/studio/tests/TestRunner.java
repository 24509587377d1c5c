package com.renmeno.studio.tests;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Runs every *Test class of this plug-in once the IDE has started, writes the outcome to the file named by the
 * system property studio.tests.result and closes the workbench. A plug-in without test classes fails.
 */
public class TestRunner implements IStartup {

	/**
	 * The tests run in a thread of their own, so that the early start-up job ends and the workspace can go idle.
	 */
	public void earlyStartup() {
		new Thread("Tests of the jobs") {
			public void run() {
				runTests();
			}
		}.start();
	}

	private void runTests() {
		List classes = new ArrayList();
		Result result = null;
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(System.getProperty("studio.tests.result")));
			BundleWiring wiring = FrameworkUtil.getBundle(getClass()).adapt(BundleWiring.class);
			Collection names = wiring.listResources("/com/renmeno/studio", "*Test.class", BundleWiring.LISTRESOURCES_RECURSE);
			for (Iterator i = names.iterator(); i.hasNext();) {
				String name = (String) i.next();
				classes.add(getClass().getClassLoader().loadClass(name.replace('/', '.').substring(0, name.length() - 6)));
			}
			if (classes.isEmpty())
				throw new IllegalStateException("The tests bundle holds no test class");
			result = JUnitCore.runClasses((Class[]) classes.toArray(new Class[classes.size()]));
			for (Iterator i = result.getFailures().iterator(); i.hasNext();) {
				Failure failure = (Failure) i.next();
				out.println("FAILED " + failure.getTestHeader());
				out.println(failure.getTrace());
			}
			out.println("Tests run: " + result.getRunCount() + ", Failures: " + result.getFailureCount()
				+ (result.wasSuccessful() ? " OK" : " FAILED"));
		} catch (Exception e) {
			e.printStackTrace(out);
		} finally {
			if (out != null)
				out.close();
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					PlatformUI.getWorkbench().close();
				}
			});
		}
	}
}
