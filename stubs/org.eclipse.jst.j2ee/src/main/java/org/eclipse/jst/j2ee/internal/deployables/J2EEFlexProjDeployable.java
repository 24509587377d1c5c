/*
 * Stand-in for the web tools' J2EE project deployable (org.eclipse.jst.j2ee), which no registry serves in
 * a form that loads in a current platform. The module of one project; an EAR's child modules are those
 * of the projects its component settings name.
 */
package org.eclipse.jst.j2ee.internal.deployables;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.util.ProjectModule;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class J2EEFlexProjDeployable extends ProjectModule {

	/**
	 * The component settings of a project, in its .settings folder.
	 */
	private static final String SETTINGS_FILE = ".settings/org.eclipse.wst.common.component";

	/**
	 * The handle of a project's component: module:/resource/&lt;project&gt;/&lt;project&gt;.
	 */
	private static final String RESOURCE_HANDLE = "module:/resource/";

	public J2EEFlexProjDeployable(IProject project) {
		super(project);
	}

	/**
	 * The modules of the projects named by the dependent-module entries of the component settings,
	 * in their order; entries that name no module project are left out. A module without such
	 * entries (or without the file) has none.
	 */
	public IModule[] getChildModules() {
		List children = new ArrayList();
		IFile file = getProject().getFile(SETTINGS_FILE);
		if (!file.exists())
			return new IModule[0];
		try {
			InputStream in = file.getContents(true);
			NodeList dependents;
			try {
				dependents = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("dependent-module");
			} finally {
				in.close();
			}
			for (int i = 0; i < dependents.getLength(); i++) {
				String handle = ((Element) dependents.item(i)).getAttribute("handle");
				if (!handle.startsWith(RESOURCE_HANDLE))
					continue;
				String projectName = new Path(handle.substring(RESOURCE_HANDLE.length())).segment(0);
				IProject project = getProject().getWorkspace().getRoot().getProject(projectName);
				IModule module = project.isAccessible() ? ServerUtil.getModule(project) : null;
				if (module != null)
					children.add(module);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (IModule[]) children.toArray(new IModule[children.size()]);
	}
}
