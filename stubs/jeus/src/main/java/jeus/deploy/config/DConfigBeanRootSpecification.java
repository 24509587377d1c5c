/*
 * Stand-in for the application server's client library: the binding of a standard descriptor to
 * its runtime descriptor.
 */
package jeus.deploy.config;

/**
 * The runtime descriptor's root element and namespace, and (as children) the beans of the
 * standard descriptor that have a runtime element.
 */
public class DConfigBeanRootSpecification extends DConfigBeanSpecification {

	private String rootElement;

	private String namespace;

	DConfigBeanRootSpecification(String rootElement, String namespace) {
		super(null, null);
		this.rootElement = rootElement;
		this.namespace = namespace;
	}

	/**
	 * The local name of the runtime descriptor's root element.
	 */
	public String getRootElement() {
		return rootElement;
	}

	public String getNamespace() {
		return namespace;
	}
}
