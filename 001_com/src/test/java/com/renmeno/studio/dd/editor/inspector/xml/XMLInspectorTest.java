/*
 * Opens the test folders as archives, wraps their descriptors in module inspectors and checks the
 * children, unique ids, config paths and elements the inspectors derive from the two descriptors,
 * and how tree nodes reach their module inspector.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renmeno.studio.dd.editor.ModuleFolders;
import com.renmeno.studio.dd.editor.editors.model.IModuleTreeNode;
import com.renmeno.studio.dd.editor.editors.model.ModuleTreeNode;
import com.renmeno.studio.dd.editor.editors.model.RootModuleTreeNode;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.WARModuleDescriptor;

import jeus.deploy.archivist.FileArchiveFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class XMLInspectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The module name set here is what appears in every unique id, e.g. <EJBModule[name='shop']>.
	 */
	private EJBModuleXMLInsp ejbModule() throws Exception {
		EJBModuleDescriptor md = new EJBModuleDescriptor(
				FileArchiveFactory.openArchiveStatic(ModuleFolders.ejbModule(folder).getPath()));
		md.setModuleName("shop");
		return new EJBModuleXMLInsp(md);
	}

	@Test
	public void beansAreTheEjbModulesChildrenByKind() throws Exception {
		EJBModuleXMLInsp insp = ejbModule();
		XMLInspector[] beans = insp.getChildren();
		// One child per bean in ejb-jar order, each of the inspector class for its kind; the
		// session bean's text begins with its session type, Stateful.
		assertEquals(3, beans.length);
		assertEquals("StatefulSessionBean:Cart", beans[0].toString());
		assertEquals("EntityBean:Order", beans[1].toString());
		assertEquals("MessageDrivenBean:Mail", beans[2].toString());
		assertEquals(EntityXMLInsp.class, beans[1].getClass());
		assertEquals(MessageDrivenXMLInsp.class, beans[2].getClass());

		assertEquals("<EJBModule[name='shop']>", insp.getUniqueId());
		assertEquals("<EJBModule[name='shop']><EJB[name='Order']>", beans[1].getUniqueId());
		// The config paths are compared as exact strings, one from the standard side and one from
		// the runtime side.
		assertEquals("/ejb-jar/enterprise-beans/$enterprise-beans$/session", beans[0].getJ2eeConfigPath());
		assertEquals("/jeus-ejb-dd/beanlist/jeus-bean", beans[2].getJeusConfigPath());

		assertEquals("shop.OrderBean", XMLUtil.getFirstElementValue(beans[1].getJ2eeElement(), "ejb-class"));
		assertEquals("OrderHome", XMLUtil.getFirstElementValue(beans[1].getJeusElement(), "export-name"));
		// Cart has no jeus-bean in the runtime descriptor, so its runtime element is null.
		assertNull(beans[0].getJeusElement());
	}

	@Test
	public void settingABeansElementRenamesItAndRebuildsTheChildren() throws Exception {
		EJBModuleXMLInsp insp = ejbModule();
		XMLInspector cart = insp.getChildren()[0];

		// The element is edited on a copy and then set, as the details page commits a control's
		// value.
		Element edited = (Element) cart.getJ2eeElement().cloneNode(true);
		XMLUtil.setValue(XMLUtil.getFirstElement(edited, "ejb-name"), "Basket");
		cart.setJ2eeElement(edited);

		assertEquals("<EJBModule[name='shop']><EJB[name='Basket']>", cart.getUniqueId());
		assertEquals("shop.CartBean", XMLUtil.getFirstElementValue(cart.getJ2eeElement(), "ejb-class"));
		// Children read again after the set show the new name, so the module builds them from its
		// current descriptor.
		assertEquals("Basket", insp.getChildren()[0].getName());
	}

	@Test
	public void treeNodesShowTheInspectorsAndFindTheirModule() throws Exception {
		EJBModuleXMLInsp insp = ejbModule();
		// A bean node and the module node both give back the same module inspector object.
		RootModuleTreeNode root = new RootModuleTreeNode();
		root.addChild(new ModuleTreeNode(insp, root));
		IModuleTreeNode module = (IModuleTreeNode) root.getChildren()[0];
		IModuleTreeNode bean = (IModuleTreeNode) module.getChildren()[2];

		assertEquals("Mail", bean.getName());
		assertSame(insp, bean.getModuleXMLInspector());
		assertSame(insp, module.getModuleXMLInspector());
	}

	@Test
	public void servletsAreTheWebModulesChildrenFoundByAnyName() throws Exception {
		WARModuleDescriptor md = new WARModuleDescriptor(
				FileArchiveFactory.openArchiveStatic(ModuleFolders.webModule(folder).getPath()));
		md.setModuleName("web");
		WebModuleXMLInsp insp = new WebModuleXMLInsp(md);
		XMLInspector[] servlets = insp.getChildren();

		assertEquals(2, servlets.length);
		// The apostrophe is kept as it is inside the quoted name of the unique id.
		assertEquals("<WebModule[name='web']><Servlet[name='It's']>", servlets[1].getUniqueId());
		assertEquals("web.Its", XMLUtil.getFirstElementValue(servlets[1].getJ2eeElement(), "servlet-class"));
		// No servlet entry exists on the runtime side, so both the runtime element and the runtime
		// config path are null.
		assertNull(servlets[1].getJeusElement());
		assertNull(servlets[1].getJeusConfigPath());
	}
}
