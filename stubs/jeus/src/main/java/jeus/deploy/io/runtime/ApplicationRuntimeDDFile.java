/*
 * Stand-in for the application server's client library: the descriptor file
 * jeus-application-dd.xml, the enterprise application's runtime descriptor.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-application-dd.xml in the runtime descriptors' namespace.
 */
public class ApplicationRuntimeDDFile extends DescriptorFile {

	public ApplicationRuntimeDDFile() {
		super(RUNTIME_NAMESPACE, null);
	}
}
