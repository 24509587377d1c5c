/*
 * Stands for one bean of an EJB module. Rather than keeping its elements, it finds them again on
 * each call in the parent's ejb-jar and Jeus trees by matching ejb-name.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import javax.xml.transform.TransformerException;

import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;

public class EJBXMLInsp extends LeafXMLInsp {

    public EJBXMLInsp(XMLInspector parent, String type, String name,
            String[][] config) {
        super(parent, type, name, config);
    }

    public Element getJ2eeElement() {
        Element ejbJar = parent.getJ2eeElement();

        if (ejbJar == null) {
            return null;
        }

        String prefix = ejbJar.getPrefix();

        if (prefix == null) {
            prefix = "";
        }
        String xpath = "./" + prefix + ":enterprise-beans/*[" + prefix
                + ":ejb-name='" + getName() + "']";
        IXPathAPI xpathAPI = XPathAPIFactory.createXPathAPI();

        try {
            return (Element) xpathAPI.selectSingleNode(ejbJar, xpath);
        } catch (TransformerException e) {
            // An XPath failure here returns null without printing, while the Jeus lookup below
            // prints it.
            return null;
        }
    }

    public Element getJeusElement() {
        Element jeusEjbDd = parent.getJeusElement();
        if (jeusEjbDd == null) {
            return null;
        }

        String prefix = jeusEjbDd.getPrefix();

        if (prefix == null) {
            prefix = "";
        }
        String xpath = "./" + prefix + ":beanlist/" + prefix + ":jeus-bean["
                + prefix + ":ejb-name='" + getName() + "']";

        IXPathAPI xpathAPI = XPathAPIFactory.createXPathAPI();

        try {
            return (Element) xpathAPI.selectSingleNode(jeusEjbDd, xpath);
        } catch (TransformerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setJ2eeElement(Element j2eeElement) {
        super.setJ2eeElement(j2eeElement);
        // The parent's copy finds the target by the old name, so the name is changed only
        // afterwards, from the new element's ejb-name, for later lookups to find the bean.
        setName(XMLUtil.getFirstElementValue(j2eeElement, "ejb-name"));
    }

    public String getUniqueId() {
        return parent.getUniqueId() + "<EJB[name='" + getName() + "']>";
    }
}
