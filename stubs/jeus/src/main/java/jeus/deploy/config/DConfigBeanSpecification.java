/*
 * Stand-in for the application server's client library: the binding of one kind of bean of a
 * standard descriptor to the runtime descriptor.
 */
package jeus.deploy.config;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A kind of bean (e.g. the enterprise beans of ejb-jar.xml), the reference that keys it to its
 * runtime element, and the specifications of the beans nested in it.
 */
public class DConfigBeanSpecification {

	private String beans;

	private DDBeanReference[] references;

	private List children = new ArrayList();

	/**
	 * @param beans the bean elements relative to the parent bean, alternatives separated by '|'
	 */
	DConfigBeanSpecification(String beans, DDBeanReference reference) {
		this.beans = beans;
		this.references = (reference == null) ? new DDBeanReference[0] : new DDBeanReference[] { reference };
	}

	void addChild(DConfigBeanSpecification child) {
		children.add(child);
	}

	/**
	 * The specifications of the nested beans; empty when there are none.
	 */
	public DConfigBeanSpecification[] getChildren() {
		return (DConfigBeanSpecification[]) children.toArray(new DConfigBeanSpecification[children.size()]);
	}

	/**
	 * Selects the beans relative to the parent bean, e.g.
	 * ":enterprise-beans/:session|:enterprise-beans/:entity|:enterprise-beans/:message-driven".
	 *
	 * @param element the parent bean, whose prefix is used
	 */
	public String getDDBeanXPath(Element element) {
		return DDBeanReference.qualify(beans, element.getPrefix());
	}

	public DDBeanReference[] getDDBeanReferences() {
		return references;
	}
}
