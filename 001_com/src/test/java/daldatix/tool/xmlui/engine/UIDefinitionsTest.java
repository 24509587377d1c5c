package daldatix.tool.xmlui.engine;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class UIDefinitionsTest {

	/**
	 * The UI definitions the build puts into the plug-in hold a container at every name and path
	 * the inspectors and the web services panel ask for, the modules the host does not open too.
	 */
	@Test
	public void everyInspectorPathHasItsContainer() throws Exception {
		XMLUIEngine engine = new XMLUIEngine(new File("target/classes/lib/toolresource0_540.jar").toURI().toURL(),
				"jeus/tool/resource/ui/builder");
		String beans = "/ejb-jar/enterprise-beans/$enterprise-beans$/";
		String[] paths = { "ejb-jar", "/ejb-jar", "ejb-jar", beans + "session", "ejb-jar", beans + "entity",
				"ejb-jar", beans + "message-driven", "jeus-ejb-dd", "/jeus-ejb-dd", "jeus-ejb-dd",
				"/jeus-ejb-dd/beanlist/jeus-bean", "web-app", "/web-app", "web-app", "/web-app/servlet",
				"jeus-web-dd", "/jeus-web-dd", "application", "/application", "connector", "/connector",
				"jeus-connector-dd", "/jeus-connector-dd", "application-client", "/application-client",
				"jeus-client-dd", "/jeus-client-dd", "webservices", "/webservices", "jeus-webservices-dd",
				"/jeus-webservices-dd" };
		for (int i = 0; i < paths.length; i += 2) {
			String path = paths[i + 1];
			assertEquals(path, path.substring(path.lastIndexOf('/') + 1), engine.getXMLUIContainer(paths[i], path).getName());
		}
	}
}
