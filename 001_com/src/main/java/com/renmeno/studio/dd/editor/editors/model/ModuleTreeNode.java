/*
 * Tree node backed by an XMLInspector. Child nodes are wrapped on demand from the inspector's
 * children, and each points back to this node. The module inspector is found by walking parent
 * links upward.
 */
package com.renmeno.studio.dd.editor.editors.model;

import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

public class ModuleTreeNode implements IModuleTreeNode {

	private XMLInspector insp;
	private IModuleTreeNode parentNode;

	public ModuleTreeNode(final XMLInspector insp) {
		this.insp = insp;
	}

	public ModuleTreeNode(final XMLInspector insp,
			final IModuleTreeNode parentNode) {
		this(insp);
		this.parentNode = parentNode;
	}

	/**
	 * Builds fresh wrapper nodes on every call, so node identity is not stable between calls; each
	 * child's parent is this node.
	 */
	public Object[] getChildren() {
		final XMLInspector[] children = insp.getChildren();
		final Object newChildren[] = new Object[children.length];
		for (int i = 0; i < children.length; i++) {
			newChildren[i] = new ModuleTreeNode(children[i], this);
		}
		return newChildren;
	}

	public IModuleTreeNode getParent() {
		return parentNode;
	}

	public boolean hasChildren() {
		// A null child array counts as no children.
		final Object childInsps[] = insp.getChildren();
		if (childInsps != null && childInsps.length > 0) {
			return true;
		}
		return false;
	}

	public XMLInspector getXMLInspector() {
		return insp;
	}

	public String getName() {
		return insp.getName();
	}

	public String getModuleType() {
		return insp.getType();
	}
	
	public void setParent(IModuleTreeNode parent) {
		this.parentNode = parent;
	}

	/**
	 * Climbs the parent chain until a ModuleXMLInspector is found; below a RootModuleTreeNode the
	 * climb ends with null.
	 */
	public ModuleXMLInspector getModuleXMLInspector() {
		if (insp instanceof ModuleXMLInspector)
			return (ModuleXMLInspector) insp;
		else
			return this.getParent().getModuleXMLInspector();
	}

}
