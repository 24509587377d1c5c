/*
 * Checks after start-up that no bundle of the running framework stays in the INSTALLED state.
 */
package com.renmeno.studio.tests;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The start: every bundle of the installation resolves.
 */
public class StartTest {

	@Test
	public void everyBundleResolves() {
		Bundle[] bundles = FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles();
		StringBuffer unresolved = new StringBuffer();
		for (int i = 0; i < bundles.length; i++) {
			// Only INSTALLED counts as unresolved, so RESOLVED, STARTING, ACTIVE and STOPPING
			// bundles pass.
			if (bundles[i].getState() == Bundle.INSTALLED)
				unresolved.append(bundles[i].getSymbolicName()).append(' ');
		}
		// Comparing with an empty string makes a failure show every unresolved name.
		assertEquals("", unresolved.toString());
	}
}
