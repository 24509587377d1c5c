/*
 * Checks RuntimeDDAdjuster through an EJB module inspector: adjusting makes the runtime bean list
 * match the standard beans, and an adjuster made for another module type refuses the runtime root.
 */
package com.renmeno.studio.dd.editor.util;

import com.renmeno.studio.dd.editor.constant.WIOParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.renmeno.studio.dd.editor.AdjustmentException;
import com.renmeno.studio.dd.editor.ModuleFolders;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.dd.editor.inspector.xml.EJBModuleXMLInsp;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;

import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.FileArchiveFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class RuntimeDDAdjusterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void moduleAdjustGivesEveryBeanItsJeusBeanAndDropsTheOthers() throws Exception {
		EJBModuleXMLInsp insp = new EJBModuleXMLInsp(new EJBModuleDescriptor(
				FileArchiveFactory.openArchiveStatic(ModuleFolders.ejbModule(folder).getPath())));
		// The runtime jeus-bean list starts as Order and Gone.
		insp.adjust();

		Vector beans = XMLUtil.getChildNodes(XMLUtil.getFirstElement(insp.getJeusElement(), "beanlist"));
		assertEquals(3, beans.size());
		// Order keeps its place and its export-name, Cart and Mail are appended in ejb-jar order
		// in the JEUS namespace, and Gone is removed, so two entries become three.
		String[] names = { "Order", "Cart", "Mail" };
		for (int i = 0; i < names.length; i++) {
			Element bean = (Element) beans.get(i);
			assertEquals(WIOParameter.JEUS_NAMESPACE, bean.getNamespaceURI());
			assertEquals(names[i], XMLUtil.getFirstElementValue(bean, "ejb-name"));
		}
		assertEquals("OrderHome", XMLUtil.getFirstElementValue((Element) beans.get(0), "export-name"));
	}

	@Test
	public void runtimeRootOfAnotherKindIsRefused() throws Exception {
		EJBModuleXMLInsp insp = new EJBModuleXMLInsp(new EJBModuleDescriptor(
				FileArchiveFactory.openArchiveStatic(ModuleFolders.ejbModule(folder).getPath())));
		// The root specification is for a web module, while the elements passed are from the EJB
		// module.
		RuntimeDDAdjuster adjuster = new RuntimeDDAdjuster(J2EEDDEditor.dconfsource
				.getDConfigBeanRootSpecification(ModuleType.WAR, "WEB-INF/web.xml"));
		try {
			adjuster.adjust(insp.getJ2eeElement(), insp.getJeusElement());
			fail();
		} catch (AdjustmentException e) {
			// The message is compared word for word.
			assertEquals("j2ee document element's local name must be 'jeus-web-dd'.", e.getMessage());
		}
	}
}
