/*
 * Models one servlet entry of a web module by locating its servlet element under the parent
 * inspector's standard-descriptor element with an XPath match on servlet-name. It also takes its
 * own name from any element handed to it. It never has a jeus-side element, and its unique id is
 * the parent's id followed by its own segment.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import javax.xml.transform.TransformerException;

import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;

public class ServletXMLInsp extends LeafXMLInsp {

	public ServletXMLInsp(XMLInspector parent, 
						  String type,
						  String name,
						  String[][] config) {
		super(parent, type, name, config);
	}

	public Element getJ2eeElement() {
		Element webElem = parent.getJ2eeElement(); 
		if (webElem == null) return null;
		
		String prefix = webElem.getPrefix();
		if (prefix == null) prefix = "";

		StringBuffer sb = new StringBuffer();
		// With root prefix "j2ee" and name Foo this builds
		// ./j2ee:servlet[j2ee:servlet-name='Foo'], which selects only direct servlet children.
		sb.append("./").append(prefix)
		.append(":servlet").append("[").append(prefix)
		.append(":servlet-name").append("=").append(toXPathLiteral(getName())).append("]");

		String path = sb.toString();

		IXPathAPI xpathApi = XPathAPIFactory.createXPathAPI();
		try {
			return (Element) xpathApi.selectSingleNode(webElem, path);
		} catch (TransformerException e) {
			// A failing XPath evaluation is reported as no element instead of being thrown.
			return null;
		}
	}

	/** quotes a value as an XPath string literal, whatever quotes it contains */
	private static String toXPathLiteral(String value) {
		// String.valueOf turns a null name into the text "null".
		String text = String.valueOf(value);
		if (text.indexOf('\'') < 0) {
			return "'" + text + "'";
		}
		if (text.indexOf('"') < 0) {
			return "\"" + text + "\"";
		}
		// When both quote kinds occur, it'sx"y becomes concat('it',"'",'sx"y').
		return "concat('" + text.replace("'", "',\"'\",'") + "')";
	}
	
	public void setJ2eeElement(Element element) {
		super.setJ2eeElement(element);
		// Keeps the name in step with the element, so a later getJ2eeElement matches this same
		// servlet.
		this.setName(XMLUtil.getFirstElementValue(element, "servlet-name"));
	}
	
	public Element getJeusElement() {
		return null;
	}

	public String getUniqueId() {
		StringBuffer sb = new StringBuffer();
		// Parent id <WebModule[name='shop']> with servlet Foo gives
		// <WebModule[name='shop']><Servlet[name='Foo']>.
		sb.append(parent.getUniqueId()).append("<")
			.append("Servlet").append("[")
			.append("name='").append(getName()).append("']>");
		return sb.toString();
	}
}
