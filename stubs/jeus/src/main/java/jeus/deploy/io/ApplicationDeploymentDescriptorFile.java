/*
 * Stand-in for the application server's client library: the descriptor file application.xml, the
 * enterprise application's standard descriptor.
 */
package jeus.deploy.io;

import jeus.service.descriptor.DescriptorFile;

/**
 * application.xml in the J2EE 1.4 schema form; an old DTD-based one is given version 1.4.
 */
public class ApplicationDeploymentDescriptorFile extends DescriptorFile {

	public ApplicationDeploymentDescriptorFile() {
		super(J2EE_NAMESPACE, "1.4");
	}
}
