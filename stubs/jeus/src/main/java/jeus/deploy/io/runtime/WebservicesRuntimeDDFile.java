/*
 * Stand-in for the application server's client library: the descriptor file
 * jeus-webservices-dd.xml, the runtime web services descriptor of an EJB or web module.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-webservices-dd.xml in the runtime descriptors' namespace.
 */
public class WebservicesRuntimeDDFile extends DescriptorFile {

	/**
	 * @param archiveUri the module the descriptor belongs to; the streams are handed in by the
	 *            caller, so nothing is read from it here
	 */
	public WebservicesRuntimeDDFile(String archiveUri) {
		super(RUNTIME_NAMESPACE, null);
	}
}
