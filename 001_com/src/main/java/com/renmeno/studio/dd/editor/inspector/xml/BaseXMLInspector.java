/*
 * Shared behaviour of the descriptor inspectors: copying a new element's child nodes into the
 * current element, tracking whether the child inspectors must be rebuilt, and equality by name.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import java.util.Collections;
import java.util.Map;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;

public abstract class BaseXMLInspector implements XMLInspector {
    public static final XMLInspector[] EMPTY_INSPECTORS = new XMLInspector[0];

    /**
     * The subclass's getJ2eeElement picks the target; when it is null nothing is copied and the
     * dirty flag is left as it was.
     */
    public void setJ2eeElement(Element j2eeElement) {
        Element myJ2eeElement = getJ2eeElement();
        if (myJ2eeElement == null) {
            return;
        }
        XMLUtil.replaceChildNodes(myJ2eeElement, j2eeElement);
        dirty = true;
    }

    public void setJeusElement(Element jeusElement) {
        Element myJeusElement = getJeusElement();
        if (myJeusElement == null) {
            return;
        }
        XMLUtil.replaceChildNodes(myJeusElement, jeusElement);
        dirty = true;
    }

    /**
     * True when the own flag is set, when any child reports dirty, or when children were never
     * built, so the first getChildren call builds them.
     */
    public boolean dirty() {
        if (dirty) {
            return true;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i].dirty()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String toString() {
        return getType() + ":" + getName();
    }

    /**
     * Only names are compared, so inspectors of different types with equal names are equal;
     * getName must not return null on this object.
     */
    public boolean equals(Object o) {
        if (o instanceof BaseXMLInspector) {
            return ((BaseXMLInspector) o).getName().equals(getName());
        }
        return false;
    }

    public Map getSymbols() {
        return Collections.EMPTY_MAP;
    }

    protected XMLInspector[] children;
    protected boolean dirty; // whether children need update

}
