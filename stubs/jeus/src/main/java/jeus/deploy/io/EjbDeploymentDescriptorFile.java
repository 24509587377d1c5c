/*
 * Stand-in for the application server's client library: the descriptor file ejb-jar.xml, the EJB
 * module's standard descriptor.
 */
package jeus.deploy.io;

import jeus.service.descriptor.DescriptorFile;

/**
 * ejb-jar.xml in the J2EE 1.4 schema form; an old DTD-based one is given version 2.1.
 */
public class EjbDeploymentDescriptorFile extends DescriptorFile {

	public EjbDeploymentDescriptorFile() {
		super(J2EE_NAMESPACE, "2.1");
	}
}
