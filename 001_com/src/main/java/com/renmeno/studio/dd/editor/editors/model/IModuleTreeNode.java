/*
 * Node contract for the module tree. Each node wraps an XML inspector, links to its parent and
 * child nodes, and can reach the module-level inspector above it.
 */
package com.renmeno.studio.dd.editor.editors.model;

import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

/**
 * 
 * For representaing model tree node  
 *
 */
public interface IModuleTreeNode {
	public Object[] getChildren();
	public IModuleTreeNode getParent();
	public boolean hasChildren();
	public XMLInspector getXMLInspector();
	public ModuleXMLInspector getModuleXMLInspector();
	public String getName();
	public String getModuleType();
	public void setParent(IModuleTreeNode parent);
}
