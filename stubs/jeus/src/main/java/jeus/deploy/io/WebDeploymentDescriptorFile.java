/*
 * Stand-in for the application server's client library: the descriptor file web.xml, the web
 * module's standard descriptor.
 */
package jeus.deploy.io;

import jeus.service.descriptor.DescriptorFile;

/**
 * web.xml in the J2EE 1.4 schema form; an old DTD-based one is given version 2.4.
 */
public class WebDeploymentDescriptorFile extends DescriptorFile {

	public WebDeploymentDescriptorFile() {
		super(J2EE_NAMESPACE, "2.4");
	}
}
