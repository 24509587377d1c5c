/*
 * Checks how ModuleDescriptorFacade picks a descriptor class from the standard descriptor a folder
 * holds, and how EmptyDescriptor writes missing descriptors. The runtime descriptor file is only
 * created when its tree is first asked for, and an existing standard file is left as it is.
 */
package com.renmeno.studio.dd.editor.module;

import com.renmeno.studio.dd.editor.constant.WIOParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmeno.studio.dd.editor.ModuleFolders;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.WARModuleDescriptor;

import java.io.File;
import java.nio.file.Files;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ModuleDescriptorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static AbstractArchive open(File root) throws Exception {
		return FileArchiveFactory.openArchiveStatic(root.getPath());
	}

	@Test
	public void ejbFolderReadsItsOldDescriptorSchemaBasedAndGetsAnEmptyRuntimeOne() throws Exception {
		File root = folder.newFolder("ejbModule");
		// The standard descriptor here has no namespace and no version.
		ModuleFolders.write(root, "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans/></ejb-jar>");

		IDeployUnit md = ModuleDescriptorFacade.getModuleDescriptor(open(root));
		assertTrue(md instanceof EJBModuleDescriptor);
		assertEquals(ModuleType.EJB, md.getModuleType());

		Element standard = md.getStandardXMLTree();
		assertEquals("ejb-jar", standard.getLocalName());
		// Yet its tree comes back with the J2EE namespace.
		assertEquals(ModuleFolders.J2EE, standard.getNamespaceURI());

		File jeusFile = new File(root, "META-INF/jeus-ejb-dd.xml");
		// Opening the module writes nothing; the first getJeusXMLTree call creates the runtime
		// file, with an empty root in the JEUS namespace.
		assertFalse(jeusFile.exists());
		Element jeus = md.getJeusXMLTree();
		assertTrue(jeusFile.exists());
		assertEquals("jeus-ejb-dd", jeus.getLocalName());
		assertEquals(WIOParameter.JEUS_NAMESPACE, jeus.getNamespaceURI());
		assertTrue(XMLUtil.getChildNodes(jeus).isEmpty());
	}

	@Test
	public void emptyDescriptorsGoUnderTheModulesInfFolderAndKeepAnExistingFile() throws Exception {
		// The web module folder has no jeus-web-dd.xml, so reading the runtime tree writes one
		// under WEB-INF.
		File web = ModuleFolders.webModule(folder);
		IDeployUnit md = ModuleDescriptorFacade.getModuleDescriptor(open(web));
		assertTrue(md instanceof WARModuleDescriptor);
		assertEquals("jeus-web-dd", md.getJeusXMLTree().getLocalName());
		assertTrue(new File(web, "WEB-INF/jeus-web-dd.xml").exists());

		File ear = folder.newFolder("ear");
		// For an EAR the empty runtime descriptor goes to META-INF/jeus-application-dd.xml, with
		// an application root in the JEUS namespace and the deployment type EAR.
		EmptyDescriptor.makeJeusDescriptor(open(ear), ModuleType.EAR);
		File earFile = new File(ear, "META-INF/jeus-application-dd.xml");
		String text = new String(Files.readAllBytes(earFile.toPath()), "UTF-8");
		assertTrue(text, text.contains("<application xmlns=\"" + WIOParameter.JEUS_NAMESPACE + "\">"));
		assertTrue(text, text.contains("<deployment-type>EAR</deployment-type>"));

		// With application.xml already present, makeJ2eeDescriptor keeps its content.
		ModuleFolders.write(ear, "META-INF/application.xml", "<application xmlns='" + ModuleFolders.J2EE + "'><display-name>kept</display-name></application>");
		EmptyDescriptor.makeJ2eeDescriptor(open(ear), ModuleType.EAR);
		assertTrue(new String(Files.readAllBytes(new File(ear, "META-INF/application.xml").toPath()), "UTF-8").contains("kept"));
	}

	@Test
	public void folderWithoutAStandardDescriptorIsRefused() throws Exception {
		try {
			// A folder with no standard descriptor gives no module type; the RuntimeException
			// message must end with the text checked below.
			ModuleDescriptorFacade.getModuleDescriptor(open(folder.newFolder("plain")));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(":module type must be decided"));
		}
	}
}
