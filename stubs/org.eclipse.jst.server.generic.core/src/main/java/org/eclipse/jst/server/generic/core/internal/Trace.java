/*
 * Stand-in for the web tools' generic server tracing (org.eclipse.jst.server.generic.core), which is not served in a
 * loadable form. Severe entries go to the plug-in's log; every entry is printed when the plug-in runs in debug mode.
 */
package org.eclipse.jst.server.generic.core.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Trace {

	public static final byte SEVERE = 2;

	public static final byte FINEST = 3;

	public static void trace(byte level, String s) {
		trace(level, s, null);
	}

	/**
	 * Traces a failure.
	 */
	public static void trace(String s, Throwable t) {
		trace(SEVERE, s, t);
	}

	public static void trace(byte level, String s, Throwable t) {
		CorePlugin plugin = CorePlugin.getDefault();
		if (level == SEVERE)
			plugin.getLog().log(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, s, t));
		if (plugin.isDebugging()) {
			System.out.println(CorePlugin.PLUGIN_ID + " " + s);
			if (t != null)
				t.printStackTrace();
		}
	}
}
