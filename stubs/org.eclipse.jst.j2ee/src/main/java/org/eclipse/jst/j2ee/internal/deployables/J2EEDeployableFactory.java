/*
 * Stand-in for the web tools' J2EE deployable factory (org.eclipse.jst.j2ee), which no registry serves in
 * a form that loads in a current platform. It gives the server core a module for each project with a
 * Java EE module facet: the module type is the facet id, its version the facet version.
 */
package org.eclipse.jst.j2ee.internal.deployables;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.ModuleDelegate;
import org.eclipse.wst.server.core.util.ProjectModuleFactoryDelegate;

public class J2EEDeployableFactory extends ProjectModuleFactoryDelegate {

	/**
	 * The module of a project with a Java EE module facet (jst.web, jst.ejb, jst.ear, jst.appclient,
	 * jst.connector), named and identified by the project name; null for any other project.
	 */
	protected IModule createModule(IProject project) {
		String type = J2EEProjectUtilities.getJ2EEProjectType(project);
		if (type.length() == 0)
			return null;
		return createModule(project.getName(), project.getName(), type, J2EEProjectUtilities.getJ2EEProjectVersion(project), project);
	}

	/**
	 * A change of a project's facets or component settings makes its module anew.
	 */
	protected IPath[] getListenerPaths() {
		return new IPath[] { new Path(".project"), new Path(".settings/org.eclipse.wst.common.project.facet.core.xml"),
			new Path(".settings/org.eclipse.wst.common.component") };
	}

	public ModuleDelegate getModuleDelegate(IModule module) {
		return new J2EEFlexProjDeployable(module.getProject());
	}
}
