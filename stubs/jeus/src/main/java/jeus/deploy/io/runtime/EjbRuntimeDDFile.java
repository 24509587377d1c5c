/*
 * Stand-in for the application server's client library: the descriptor file jeus-ejb-dd.xml, the
 * EJB module's runtime descriptor.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-ejb-dd.xml in the runtime descriptors' namespace.
 */
public class EjbRuntimeDDFile extends DescriptorFile {

	public EjbRuntimeDDFile() {
		super(RUNTIME_NAMESPACE, null);
	}
}
