/*
 * Stand-in for the web tools' ComponentCore (module core), which no registry serves in a form that loads
 * in a current platform. Only the member the plug-ins call, answered from the project's component
 * settings file.
 */
package org.eclipse.wst.common.componentcore;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentCore {

	/**
	 * The component settings of a project, in its .settings folder.
	 */
	private static final String SETTINGS_FILE = ".settings/org.eclipse.wst.common.component";

	/**
	 * Returns the component of the project; it reads the settings file each time it is asked.
	 */
	public static IVirtualComponent createComponent(final IProject project) {
		return new IVirtualComponent() {
			public Properties getMetaProperties() {
				return readMetaProperties(project.getFile(SETTINGS_FILE));
			}
		};
	}

	/**
	 * The properties are the &lt;property name=".." value=".."/&gt; children of the first wb-module
	 * element. A missing or unreadable file gives no properties.
	 */
	private static Properties readMetaProperties(IFile file) {
		Properties properties = new Properties();
		if (!file.exists())
			return properties;
		try {
			InputStream in = file.getContents(true);
			Document document;
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			NodeList modules = document.getElementsByTagName("wb-module");
			if (modules.getLength() == 0)
				return properties;
			NodeList children = modules.item(0).getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("property")) {
					Element property = (Element) child;
					properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}
}
