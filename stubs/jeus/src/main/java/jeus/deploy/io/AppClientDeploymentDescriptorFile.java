/*
 * Stand-in for the application server's client library: the descriptor file
 * application-client.xml, the application client's standard descriptor.
 */
package jeus.deploy.io;

import jeus.service.descriptor.DescriptorFile;

/**
 * application-client.xml in the J2EE 1.4 schema form; an old DTD-based one is given version 1.4.
 */
public class AppClientDeploymentDescriptorFile extends DescriptorFile {

	public AppClientDeploymentDescriptorFile() {
		super(J2EE_NAMESPACE, "1.4");
	}
}
