/*
 * Inspects a web module whose standard descriptor is WEB-INF/web.xml, with fixed root paths and
 * labels for the standard and jeus descriptors. It builds one ServletXMLInsp child for each
 * servlet element under the inherited j2eeElement. Children are cached in the inherited children
 * field and rebuilt only when that cache is empty or dirty is set.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;

import java.util.ArrayList;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.transform.TransformerException;

import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebModuleXMLInsp extends ModuleXMLInspector {

	public WebModuleXMLInsp(IDeployUnit deployUnit){
		super(deployUnit, ModuleType.WAR, "WEB-INF/web.xml");
	}
	

	/** get leaf nodes (tag) corresponding to the j2ee xmls */ 
	public String getJ2eeConfigPath() {
		return "/web-app";
	}

	/** get leaf nodes (tag)  corresponding to the jeus xmls */ 
	public String getJeusConfigPath() {
		return "/jeus-web-dd";
	}

	public String getJ2eeConfigUIName() {
		return "web-app";
	}

	public String getJeusConfigUIName() {
		return "jeus-web-dd";
	}

	/** return child nodes for the tree */
	public XMLInspector[] getChildren() {
		// The cached array is returned as is, so callers share one array until dirty is set.
		if(!dirty && children != null)
			return children;
		
		// Without a standard element the result is not cached and dirty stays set, so a later call
		// tries again.
		if(j2eeElement == null)
			return new XMLInspector[0];

		ArrayList list = new ArrayList();
		
		String prefix = j2eeElement.getPrefix();
		if (prefix == null) prefix = "";

		StringBuffer sb = new StringBuffer();
		sb.append("./").append(prefix)
			.append(":").append(SERVLET);
		
		String path = sb.toString();
		
		IXPathAPI xpathApi = XPathAPIFactory.createXPathAPI();
		try {
			NodeList nodes = xpathApi.selectNodeList(j2eeElement, path);
			Element node;
			String servletName;
			for (int i=0; i<nodes.getLength(); i++) {
				node = (Element) nodes.item(i);
				servletName = XMLUtil.getFirstElementValue(node, SERVLET_NAME);
				// Each child gets the web-app label and path as its first config row; the second
				// row holds two nulls.
				list.add(new ServletXMLInsp(this, "Servlet", servletName, 
						new String[][] {{"web-app", "/web-app/servlet"}, new String[2]}));
			}

		} catch (TransformerException e) {
			// After an XPath failure, the children collected so far are still cached and dirty is
			// cleared.
			e.printStackTrace();
		}

		children = (XMLInspector[]) list.toArray(new XMLInspector[list.size()]);
		dirty = false;
		
		return children;
	}

	/** return type named information*/
	public String getType() {
		return "WebModule";
	}

	/** return inspector unique id */
	public String getUniqueId() {
		StringBuffer sb = new StringBuffer();
		sb.append("<").append("WebModule").append("[")
		.append("name='").append(getName()).append("']>");
		return sb.toString();
	}
	
	public static final String SERVLET = "servlet";
	public static final String SERVLET_NAME = "servlet-name";
}
