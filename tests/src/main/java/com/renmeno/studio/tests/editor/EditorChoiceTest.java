package com.renmeno.studio.tests.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.tests.Fixtures;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The descriptor editor's choices and generators: a bean's class combos list the project's types, an interface group generates and deletes the
 * interfaces, the web services dialog writes both of its descriptors.
 */
public class EditorChoiceTest extends DescriptorEditors {

	private IProject project;

	private J2EEDDEditor editor;

	private void open() throws Exception {
		project = importProjects(new String[] { "ShopEJBClient", "ShopEJB" })[1];
		editor = open(project);
	}

	/**
	 * The combos of a session and of an entity bean: bean classes of their kind, home and remote interfaces of the
	 * EJB project and of its client project, local ones whose sources name the EJB types after an import.
	 */
	@Test
	public void classCombosListTheProjectsTypes() throws Exception {
		project = importProjects(new String[] { "ShopEJBClient", "ShopEJB" })[1];
		String[][] sources = { { "CartLocal", "import javax.ejb.EJBLocalObject;", "EJBLocalObject" },
			{ "CartLocalHome", "import javax.ejb.*;", "EJBLocalHome" } };
		for (int i = 0; i < sources.length; i++) {
			String text = "package shop;\n" + sources[i][1] + "\npublic interface " + sources[i][0] + " extends " + sources[i][2] + " {\n}\n";
			project.getFile("ejbModule/shop/" + sources[i][0] + ".java").create(new ByteArrayInputStream(text.getBytes("UTF-8")), true, null);
		}
		editor = open(project);
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB/Cart");
				Control form = form(editor);
				assertEquals("[, shop.CartBean]", items(field(form, "Bean Class")));
				show(form, "Interfaces");
				assertEquals("[, shop.CartHome]", items(field(form, "Home Interface")));
				assertEquals("[, shop.Cart]", items(field(form, "Remote Interface")));
				assertEquals("[, shop.CartLocalHome]", items(field(form, "Local Home Interface")));
				assertEquals("[, shop.CartLocal]", items(field(form, "Local Interface")));
				select(editor, "ShopEJB/Order");
				assertEquals("[, shop.OrderBean]", items(field(form, "Bean Class")));
			}
		});
	}

	/**
	 * Ticking the remote group asks, generates the two interfaces beside the bean class and fills the fields, which
	 * save writes; unticking asks, deletes them and clears the fields. The local group's home creates without the
	 * remote exception.
	 */
	@Test
	public void remoteGroupGeneratesAndDeletesTheInterfaces() throws Exception {
		open();
		final Button[] enable = new Button[2];
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB/Order");
				show(form(editor), "Interfaces");
				List groups = find(form(editor), Group.class);
				for (int i = 0; i < groups.size(); i++) {
					if (((Group) groups.get(i)).getText().equals("Remote Interfaces"))
						enable[0] = button((Group) groups.get(i), "Enable");
					if (((Group) groups.get(i)).getText().equals("Local Interfaces"))
						enable[1] = button((Group) groups.get(i), "Enable");
				}
			}
		});
		String[][] answers = { { "Add interfaces", "Do you want to generate the remote interfaces?", "shop.OrderHome", "shop.Order", "Order" },
			{ "Remove remote interfaces", "Do you want to delete the sources and clear the fields of the remote interfaces?", "", "", "" } };
		for (int i = 0; i < answers.length; i++) {
			final String[] answer = answers[i];
			final boolean tick = i == 0;
			Pending pending = start(new Fixtures.Work() {
				public void run() {
					click(enable[0], tick);
				}
			});
			String text = answer(answer[0], "Yes");
			assertTrue(text, text.contains(answer[1]));
			assertNull(pending.end());
			assertEquals(tick, project.getFile("ejbModule/shop/OrderHome.java").exists());
			assertEquals(tick, project.getFile("ejbModule/shop/Order.java").exists());
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Control form = form(editor);
					assertEquals(answer[2], value(field(form, "Home Interface")));
					assertEquals(answer[3], value(field(form, "Remote Interface")));
					assertEquals(answer[4], value(field(form, "Export Name")));
				}
			});
			if (tick) {
				assertTrue(read(project, "ejbModule/shop/OrderHome.java").contains(
						"public interface OrderHome extends javax.ejb.EJBHome"));
				assertTrue(read(project, "ejbModule/shop/Order.java").contains(
						"public interface Order extends javax.ejb.EJBObject"));
				assertNull(save(editor).end());
				String standard = read(project, "ejbModule/META-INF/ejb-jar.xml");
				assertTrue(standard, standard.contains("<home>shop.OrderHome</home>") && standard.contains("<remote>shop.Order</remote>"));
				assertTrue(read(project, "ejbModule/META-INF/jeus-ejb-dd.xml").contains("<export-name>Order</export-name>"));
			}
		}
		Pending pending = start(new Fixtures.Work() {
			public void run() {
				click(enable[1], true);
			}
		});
		answer("Add interfaces", "Yes");
		assertNull(pending.end());
		String home = read(project, "ejbModule/shop/OrderLocalHome.java");
		assertTrue(home, home.contains("public interface OrderLocalHome extends javax.ejb.EJBLocalHome")
			&& home.contains("create() throws javax.ejb.CreateException;"));
	}

	/**
	 * The EJB module's web services: the settings dialog edits a web service description and writes webservices.xml
	 * and jeus-webservices-dd.xml, which it made, the runtime one adjusted to the description; a webservices.xml that
	 * cannot be read gets an error dialog.
	 */
	@Test
	public void webServicesDialogWritesBothDescriptors() throws Exception {
		open();
		assertFalse(project.getFile("ejbModule/META-INF/webservices.xml").exists());
		Pending settings = start(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB");
				Control form = form(editor);
				show(form, "Web Services");
				String[] boxes = { "Enable", "" };
				for (int i = 0; i < boxes.length; i++)
					click(button(form, boxes[i]), true);
				click(button(form, "settings..."), false);
			}
		});
		final Shell dialog = dialog("Webservice");
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				((Text) field(dialog, "Display Name")).setText("Shop services");
				press(button(dialog, "Add"));
			}
		});
		final Shell description = dialog("Web Service Descriptions");
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				((Text) field(description, "Web Service Name")).setText("ShopService");
				press(button(description, "OK"));
			}
		});
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				press(button(dialog, "OK"));
			}
		});
		assertNull(settings.end());
		String standard = read(project, "ejbModule/META-INF/webservices.xml");
		assertTrue(standard, standard.contains("<display-name>Shop services</display-name>")
			&& standard.contains("<webservice-description-name>ShopService</webservice-description-name>"));
		assertTrue(read(project, "ejbModule/META-INF/jeus-webservices-dd.xml").contains(
				"<webservice-description-name>ShopService</webservice-description-name>"));

		Files.write(project.getFile("ejbModule/META-INF/webservices.xml").getLocation().toFile().toPath(), "<webservices".getBytes("UTF-8"));
		settings = start(new Fixtures.Work() {
			public void run() {
				click(button(form(editor), "settings..."), false);
			}
		});
		answer("Error", "OK");
		assertNull(settings.end());
	}
}
