/*
 * Exercises XMLUtil's DOM helpers on parsed strings, then its descriptor writing and validation.
 * TABLES supplies the element-order tables from the class path. Those tables both order the
 * written output and decide whether a descriptor's elements are orderable.
 */
package daldatix.tool.xmlui.util;

import com.renmeno.studio.dd.editor.constant.WIOParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmeno.studio.dd.editor.ModuleFolders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.io.runtime.EjbRuntimeDDFile;
import jeus.xml.util.ClasspathLocation;
import jeus.xml.util.ElementOrderTableSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Static, so the tables are loaded once and shared by every test in the class.
	 */
	private static final ElementOrderTableSource TABLES = new ElementOrderTableSource(
			new ClasspathLocation("jeus/xml/binding/resource"));

	/**
	 * Encodes the text as UTF-8 and returns the root element of the parsed document.
	 */
	private static Element parse(String text) throws Exception {
		return XMLUtil.getDescriptorElement(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	@Test
	public void replaceChildNodesCopiesTheSourcesChildren() throws Exception {
		// The first <a> becomes the target. The second <a> is the source: the text "x", then <c>
		// and <d/>.
		Element root = parse("<r xmlns='n'><a><b>1</b></a><a>x<c>2</c><d/></a></r>");
		Vector pair = XMLUtil.getChildNodes(root);
		Element target = (Element) pair.get(0);
		Element source = (Element) pair.get(1);
		XMLUtil.replaceChildNodes(target, source);
		assertEquals("x", XMLUtil.getValue(target));
		// The target gets copies of c and d, while the source keeps its own two elements and the
		// old b is gone.
		assertEquals(2, XMLUtil.getChildNodes(target).size());
		assertEquals(2, XMLUtil.getChildNodes(source).size());
		assertNull(XMLUtil.getFirstElement(target, "b"));
	}

	@Test
	public void elementsFollowTheRootsNamespace() throws Exception {
		// The root is in namespace n under prefix p, while q:a sits in a second namespace.
		Element root = parse("<p:r xmlns:p='n' xmlns:q='o'><p:a><p:b>deep</p:b></p:a><q:a/><p:c><!--c-->text</p:c></p:r>");
		// The new element takes the root's namespace and prefix, so "x" becomes p:x in n.
		Element created = XMLUtil.createElement(root.getOwnerDocument(), "x", "v");
		assertEquals("n", created.getNamespaceURI());
		assertEquals("p:x", created.getNodeName());
		assertEquals("v", XMLUtil.getValue(created));

		// Only p:a and p:c count; q:a, in the other namespace, is left out.
		assertEquals(2, XMLUtil.getChildNodes(root).size());
		// b lies under a, not directly under the root, so the search goes below direct children.
		assertEquals("deep", XMLUtil.getFirstElementValue(root, "b"));
		// c's content starts with a comment before its text, and getValue gives null for it.
		assertNull(XMLUtil.getValue(XMLUtil.getFirstElement(root, "c")));
	}

	@Test
	public void writeDocumentPutsElementsInTableOrder() throws Exception {
		// export-name comes before ejb-name in the input.
		Element root = parse("<jeus-ejb-dd xmlns='" + WIOParameter.JEUS_NAMESPACE + "'><beanlist><jeus-bean>"
				+ "<export-name>CartHome</export-name><ejb-name>Cart</ejb-name></jeus-bean></beanlist></jeus-ejb-dd>");
		Document document = root.getOwnerDocument();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLUtil.writeDocument(document, out, new EjbRuntimeDDFile(), TABLES.getElementOrderTable(document));

		// The written bytes are parsed again, so the assertions see the order on disk.
		Element written = parse(out.toString("UTF-8"));
		Vector fields = XMLUtil.getChildNodes(XMLUtil.getFirstElement(written, "jeus-bean"));
		assertEquals("ejb-name", XMLUtil.getName((Element) fields.get(0)));
		assertEquals("export-name", XMLUtil.getName((Element) fields.get(1)));
	}

	@Test
	public void validityCheckReportsAMissingAndRefusesAnUnorderableDescriptor() throws Exception {
		File root = folder.newFolder("ejbModule");
		// The descriptor holds beanlist, which is not an element of ejb-jar, and the folder holds
		// no jeus-ejb-dd.xml.
		ModuleFolders.write(root, "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans/><beanlist/></ejb-jar>");
		AbstractArchive archive = FileArchiveFactory.openArchiveStatic(root.getPath());
		try {
			XMLUtil.validateJeusDDFile(archive, ModuleType.EJB, TABLES);
			fail();
		} catch (FileNotFoundException e) {
			// The message is "FileNotFound:" followed by the missing descriptor's entry path.
			assertEquals("FileNotFound:META-INF/jeus-ejb-dd.xml", e.getMessage());
		}
		try {
			XMLUtil.validateStandardDDFile(archive, ModuleType.EJB, TABLES);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("beanlist"));
		}
		// The same archive object sees the rewritten file, because FileArchive opens the file
		// afresh on each read.
		ModuleFolders.write(root, "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans/></ejb-jar>");
		// Without beanlist the check passes, so no exception is thrown.
		XMLUtil.validateStandardDDFile(archive, ModuleType.EJB, TABLES);
	}
}
