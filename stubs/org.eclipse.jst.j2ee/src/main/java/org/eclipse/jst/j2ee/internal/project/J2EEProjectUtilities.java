/*
 * Stand-in for the web tools' J2EEProjectUtilities (org.eclipse.jst.j2ee), whose served build needs a
 * 2007 EMF and cannot load in a current platform. Only the members the plug-ins call, answered from the
 * project's facets and facet runtime.
 */
package org.eclipse.jst.j2ee.internal.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class J2EEProjectUtilities {

	/**
	 * The Java EE module facets, each with the first version of the Java EE 5 level.
	 */
	private static final String[][] MODULE_FACETS = {
		{"jst.ejb", "3.0"},
		{"jst.web", "2.5"},
		{"jst.ear", "5.0"},
		{"jst.appclient", "5.0"},
		{"jst.connector", "1.5"},
	};

	/**
	 * Returns the id of the project's Java EE module facet ("jst.web", "jst.ejb", "jst.ear", ...), or ""
	 * when it has none.
	 */
	public static String getJ2EEProjectType(IProject project) {
		IProjectFacetVersion version = getModuleFacetVersion(project);
		return version == null ? "" : version.getProjectFacet().getId();
	}

	/**
	 * Returns the version of the project's Java EE module facet, or null when it has none.
	 */
	public static String getJ2EEProjectVersion(IProject project) {
		IProjectFacetVersion version = getModuleFacetVersion(project);
		return version == null ? null : version.getVersionString();
	}

	/**
	 * A Java EE project is one whose module facet is at the Java EE 5 level or later.
	 */
	public static boolean isJEEProject(IProject project) {
		IProjectFacetVersion version = getModuleFacetVersion(project);
		if (version == null)
			return false;
		for (int i = 0; i < MODULE_FACETS.length; i++) {
			if (MODULE_FACETS[i][0].equals(version.getProjectFacet().getId()))
				return version.compareTo(version.getProjectFacet().getVersion(MODULE_FACETS[i][1])) >= 0;
		}
		return false;
	}

	/**
	 * Returns the server runtime behind the project's facet runtime, or null when the project
	 * targets none.
	 */
	public static IRuntime getServerRuntime(IProject project) throws CoreException {
		IFacetedProject facetedProject = ProjectFacetsManager.create(project);
		if (facetedProject == null || facetedProject.getRuntime() == null)
			return null;
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime = facetedProject.getRuntime();
		IRuntime[] runtimes = ServerCore.getRuntimes();
		for (int i = 0; i < runtimes.length; i++) {
			if (runtimes[i].getId().equals(runtime.getProperty("id")) || runtimes[i].getName().equals(runtime.getName()))
				return runtimes[i];
		}
		return null;
	}

	private static IProjectFacetVersion getModuleFacetVersion(IProject project) {
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null)
				return null;
			for (int i = 0; i < MODULE_FACETS.length; i++) {
				if (ProjectFacetsManager.isProjectFacetDefined(MODULE_FACETS[i][0])) {
					IProjectFacetVersion version = facetedProject.getInstalledVersion(ProjectFacetsManager.getProjectFacet(MODULE_FACETS[i][0]));
					if (version != null)
						return version;
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}
}
