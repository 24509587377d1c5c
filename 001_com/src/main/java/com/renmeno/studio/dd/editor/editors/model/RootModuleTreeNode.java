/*
 * Invisible top of the module tree. It holds added child nodes in insertion order, returns null
 * for every inspector, name, type and parent query, and ignores setParent.
 */
package com.renmeno.studio.dd.editor.editors.model;

import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

import java.util.LinkedList;

/**
 * Root node for model of tree
 *
 */
public class RootModuleTreeNode implements IModuleTreeNode {

	private LinkedList children;

	public RootModuleTreeNode() {
		children = new LinkedList();
	}

	public Object[] getChildren() {
		return children.toArray();
	}

	public IModuleTreeNode getParent() {
		return null;
	}

	/**
	 * Reports children even when none have been added yet.
	 */
	public boolean hasChildren() {
		return true;
	}

	public XMLInspector getXMLInspector() {
		return null;
	}

	public ModuleXMLInspector getModuleXMLInspector() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getModuleType() {
		return null;
	}
	
	public void setParent(IModuleTreeNode parent) {
	}
	
	public void addChild(final IModuleTreeNode child) {
		// Guards against a null list, although the constructor already creates one.
		if (children == null) {
			children = new LinkedList();
		}
		
		children.add(child);
	}

}
