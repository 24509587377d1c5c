/*
 * Stand-in for the application server's client library: the descriptor file jeus-client-dd.xml,
 * the application client's runtime descriptor.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-client-dd.xml in the runtime descriptors' namespace.
 */
public class AppClientRuntimeDDFile extends DescriptorFile {

	public AppClientRuntimeDDFile() {
		super(RUNTIME_NAMESPACE, null);
	}
}
