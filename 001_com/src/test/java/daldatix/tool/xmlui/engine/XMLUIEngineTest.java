/*
 * Tests XMLUIEngine against a jar built in a temporary folder that holds one serialized container
 * tree. engine() writes the tree under the builder prefix and returns an engine over it. Each test
 * then resolves paths through that tree. A full path reaches named containers, even through a
 * choice group. A null path gives null. An unknown step, or a path that ends on the choice group
 * itself, throws XMLUINotFoundException.
 */
package daldatix.tool.xmlui.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import jeus.tool.xmlui.schema.XMLUIChoice;
import jeus.tool.xmlui.schema.XMLUIContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLUIEngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sets the name and children and returns the same object, so whole trees nest in one
	 * expression; null children make a leaf.
	 */
	private static XMLUIContainer container(XMLUIContainer container, String name, XMLUIContainer[] children) {
		container.setName(name);
		container.setConfigContainer(children);
		return container;
	}

	/**
	 * An engine over a jar holding ejb-jar.conf: ejb-jar / enterprise-beans / $enterprise-beans$
	 * (a choice of session and entity).
	 */
	private XMLUIEngine engine() throws Exception {
		XMLUIContainer beans = container(new XMLUIChoice(), "$enterprise-beans$", new XMLUIContainer[] {
				container(new XMLUIContainer(), "session", null), container(new XMLUIContainer(), "entity", null) });
		XMLUIContainer root = container(new XMLUIContainer(), "ejb-jar", new XMLUIContainer[] {
				container(new XMLUIContainer(), "enterprise-beans", new XMLUIContainer[] { beans }) });

		// The entry name pairs with the engine's name argument "ejb-jar" under the prefix passed
		// below.
		File jar = folder.newFile("toolresource.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new ZipEntry("jeus/tool/resource/ui/builder/ejb-jar.conf"));
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(root);
		// ObjectOutputStream buffers its output, so it is flushed before the jar stream is closed;
		// otherwise the serialized tree could miss the entry.
		objects.flush();
		out.close();
		return new XMLUIEngine(jar.toURI().toURL(), "jeus/tool/resource/ui/builder/");
	}

	@Test
	public void pathsLeadThroughGroupsToTheirContainers() throws Exception {
		XMLUIEngine engine = engine();
		assertEquals("ejb-jar", engine.getXMLUIContainer("ejb-jar", "/ejb-jar").getName());
		// The path passes through the choice "$enterprise-beans$" to reach its "entity"
		// alternative.
		assertEquals("entity", engine.getXMLUIContainer("ejb-jar",
				"/ejb-jar/enterprise-beans/$enterprise-beans$/entity").getName());
	}

	@Test
	public void aNameWithoutAPathGivesNoContainer() throws Exception {
		assertNull(engine().getXMLUIContainer("ejb-jar", null));
	}

	@Test
	public void unknownStepsAndGroupsAsPanelsAreRefused() throws Exception {
		XMLUIEngine engine = engine();
		// The first path names a step enterprise-beans does not have. The second stops on the
		// choice group, which is refused as a container.
		String[] paths = { "/ejb-jar/enterprise-beans/message-driven", "/ejb-jar/enterprise-beans/$enterprise-beans$" };
		for (int i = 0; i < paths.length; i++) {
			try {
				engine.getXMLUIContainer("ejb-jar", paths[i]);
				// The message names the path that was wrongly accepted.
				fail(paths[i]);
			} catch (XMLUINotFoundException e) {
			}
		}
	}
}
