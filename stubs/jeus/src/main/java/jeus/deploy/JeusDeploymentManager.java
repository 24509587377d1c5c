/*
 * Stand-in for the application server's client library: the deployment manager's module type
 * decision.
 */
package jeus.deploy;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

public class JeusDeploymentManager {

	/**
	 * Decides the module type from the standard descriptor the archive holds, looked for in the
	 * order EAR, EJB, WAR, RAR, CAR.
	 *
	 * @return the type, or null when the archive holds none of the five descriptors
	 */
	public static ModuleType getModuleType(AbstractArchive archive) {
		if (archive.contains("META-INF/application.xml")) {
			return ModuleType.EAR;
		} else if (archive.contains("META-INF/ejb-jar.xml")) {
			return ModuleType.EJB;
		} else if (archive.contains("WEB-INF/web.xml")) {
			return ModuleType.WAR;
		} else if (archive.contains("META-INF/ra.xml")) {
			return ModuleType.RAR;
		} else if (archive.contains("META-INF/application-client.xml")) {
			return ModuleType.CAR;
		}
		return null;
	}
}
