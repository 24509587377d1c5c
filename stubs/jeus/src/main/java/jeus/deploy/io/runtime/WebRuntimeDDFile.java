/*
 * Stand-in for the application server's client library: the descriptor file jeus-web-dd.xml, the
 * web module's runtime descriptor.
 */
package jeus.deploy.io.runtime;

import jeus.service.descriptor.DescriptorFile;

/**
 * jeus-web-dd.xml in the runtime descriptors' namespace.
 */
public class WebRuntimeDDFile extends DescriptorFile {

	/**
	 * @param archiveUri the module the descriptor belongs to; the streams are handed in by the
	 *            caller, so nothing is read from it here
	 */
	public WebRuntimeDDFile(String archiveUri) {
		super(RUNTIME_NAMESPACE, null);
	}
}
