/*
 * Stand-in for the application server's client library: how a bean of a standard descriptor is
 * found in the runtime descriptor.
 */
package jeus.deploy.config;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * A bean's key in the standard descriptor (e.g. ejb-name) and the runtime element that carries
 * the same key (e.g. beanlist/jeus-bean with its ejb-name). Paths are kept as plain element names
 * and come back with every step prefixed: with the element's prefix, or with an empty prefix
 * (":name") that the XPath API reads as the namespace of the element a query starts from.
 */
public class DDBeanReference {

	private String src;

	private String ref;

	private String field;

	/**
	 * @param src the key element, relative to the standard bean
	 * @param ref the runtime element, relative to the runtime element of the parent bean
	 * @param field the key element, relative to the runtime element
	 */
	DDBeanReference(String src, String ref, String field) {
		this.src = src;
		this.ref = ref;
		this.field = field;
	}

	/**
	 * The key relative to a standard bean, e.g. ":ejb-name".
	 *
	 * @param element an element of the standard descriptor, whose prefix is used
	 */
	public String getSrcXPath(Element element) {
		return qualify(src, element.getPrefix());
	}

	/**
	 * Finds the runtime element with a given key, e.g. ":beanlist/:jeus-bean[:ejb-name='${ejb-name}']";
	 * the caller puts the key value in place of the ${name} of the key's local name.
	 */
	public String getRefFindXPath(String namespace, String prefix) {
		String key = src.substring(src.lastIndexOf('/') + 1);
		return getRefXPath(namespace, prefix) + "[" + getRefField(namespace, prefix) + "='${" + key + "}']";
	}

	/**
	 * The runtime elements, e.g. ":beanlist/:jeus-bean".
	 */
	public String getRefXPath(String namespace, String prefix) {
		return qualify(ref, prefix);
	}

	/**
	 * The key element of a runtime element, e.g. ":ejb-name".
	 */
	public String getRefField(String namespace, String prefix) {
		return qualify(field, prefix);
	}

	/**
	 * Prefixes each step of the path, e.g. "a/b|c" gives ":a/:b|:c" without a prefix and
	 * "p:a/p:b|p:c" with prefix "p".
	 */
	static String qualify(String path, String prefix) {
		String qualifier = ((prefix == null) ? "" : prefix) + ":";
		StringBuffer sb = new StringBuffer();
		StringTokenizer stk = new StringTokenizer(path, "/|", true);
		while (stk.hasMoreTokens()) {
			String token = stk.nextToken();
			if (token.equals("/") || token.equals("|")) {
				sb.append(token);
			} else {
				sb.append(qualifier).append(token.trim());
			}
		}
		return sb.toString();
	}
}
