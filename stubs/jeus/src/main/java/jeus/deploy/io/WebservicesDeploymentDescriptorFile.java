/*
 * Stand-in for the application server's client library: the descriptor file webservices.xml,
 * the web services descriptor of an EJB or web module.
 */
package jeus.deploy.io;

import jeus.service.descriptor.DescriptorFile;

/**
 * webservices.xml in the J2EE 1.4 schema form; an old one without namespace is given version 1.1.
 */
public class WebservicesDeploymentDescriptorFile extends DescriptorFile {

	/**
	 * @param archiveUri the module the descriptor belongs to; the streams are handed in by the
	 *            caller, so nothing is read from it here
	 */
	public WebservicesDeploymentDescriptorFile(String archiveUri) {
		super(J2EE_NAMESPACE, "1.1");
	}
}
