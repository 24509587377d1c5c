package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * Resource Adapter  
 */
public class ResourceAdapterModuleXMLInsp extends ModuleXMLInspector {

	/**
	 * 
	 * @param deployUnit
	 */
	public ResourceAdapterModuleXMLInsp(IDeployUnit deployUnit)  {
		// Module type RAR, with the standard descriptor at META-INF/ra.xml; the paths below name
		// the root elements of ra.xml and jeus-connector-dd.xml.
		super(deployUnit, ModuleType.RAR, "META-INF/ra.xml");
	}


	/** 
	 * get leaf nodes (tag) corresponding to the jeus-connector-dd.xml  
	 */
	public String getJeusConfigPath() {
		return "/jeus-connector-dd";
	}
	/** get leaf nodes (tag) corresponding to the ra.xml  */
	public String getJ2eeConfigPath() {
		return "/connector";
	}


	public String getJeusConfigUIName() {
		return "jeus-connector-dd";
	}
	public String getJ2eeConfigUIName() {
		return "connector";
	}


	/** return child nodes */
	public XMLInspector[] getChildren() {
		// A resource adapter module always shows no child nodes in the tree.
		return new XMLInspector[0];
	}


	/** return node type name*/
	public String getType() {
		return "ResourceAdapterModule";
	}


	/** return inspector unique id*/
	public String getUniqueId() {
		// A name of "ra1" gives "<ResourceAdapterModule[name='ra1']>".
		StringBuffer sb =new StringBuffer();
		sb.append("<").append("ResourceAdapterModule").append("[").append("name='").
			append(getName()).append("']>");
		return sb.toString();
	} 
}
