package com.renmeno.studio.tests.server;

import static org.junit.Assert.assertEquals;

import com.renmeno.studio.jeusclassloader.utils.JeusClassLoader;
import com.renmeno.studio.tests.Fixtures;

import org.junit.Test;

/**
 * Class loading from the installation: the package name of a namespace URI, through the helper class of the installation.
 */
public class NamespacePackageTest {

	@Test
	public void namespaceUriMapsToPackageNameThroughTheInstallation() {
		assertEquals("com.example.www.stock.quote",
				JeusClassLoader.namespaceURI2PackageName(Fixtures.installation(), "http://www.example.com/stock/quote"));
	}
}
