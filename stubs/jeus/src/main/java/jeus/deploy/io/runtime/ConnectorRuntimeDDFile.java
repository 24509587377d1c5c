/*
 * Stand-in for the application server's client library: the descriptor file jeus-connector-dd.xml,
 * the resource adapter's runtime descriptor.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-connector-dd.xml in the runtime descriptors' namespace.
 */
public class ConnectorRuntimeDDFile extends DescriptorFile {

	public ConnectorRuntimeDDFile() {
		super(RUNTIME_NAMESPACE, null);
	}
}
