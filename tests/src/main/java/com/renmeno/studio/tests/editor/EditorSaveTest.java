package com.renmeno.studio.tests.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.tests.Fixtures;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Saving in the descriptor editor: edits of the form and of the text pages are saved, the runtime descriptor follows the beans, lists
 * add, modify and remove their elements, values the checks refuse are not saved.
 */
public class EditorSaveTest extends DescriptorEditors {

	/**
	 * A bean renamed and one added (a session chosen among the kinds): both descriptors written, in element order;
	 * the new beans get their jeus-beans, the renamed and the gone one lose theirs; the text page shows the saved
	 * text, and a text page edit, saved, shows in the form.
	 */
	@Test
	public void formAndTextPageEditsAreSaved() throws Exception {
		IProject project = importProjects(new String[] { "ShopEJBClient", "ShopEJB" })[1];
		final J2EEDDEditor editor = open(project);
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB/Cart");
				((Text) field(form(editor), "EJB Name")).setText("Basket");
				select(editor, "ShopEJB");
				show(form(editor), "Enterprise Beans");
				press(button(form(editor), "Add"));
			}
		});
		final Shell chooser = dialog("Type Selection Dialog");
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				click(button(chooser, "session"), true);
				press(button(chooser, "OK"));
			}
		});
		final Shell bean = dialog("Session Bean");
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				((Text) field(bean, "EJB Name")).setText("Pay");
				press(button(bean, "OK"));
			}
		});
		assertNull(save(editor).end());
		String standard = read(project, "ejbModule/META-INF/ejb-jar.xml");
		int[] order = { standard.indexOf("<ejb-name>Basket</ejb-name>"), standard.indexOf("<home>shop.CartHome</home>"),
			standard.indexOf("<ejb-class>shop.CartBean</ejb-class>"), standard.indexOf("<session-type>Stateful</session-type>") };
		assertTrue(standard, order[0] > 0 && order[0] < order[1] && order[1] < order[2] && order[2] < order[3]);
		assertTrue(standard, standard.contains("<ejb-name>Pay</ejb-name>") && !standard.contains(">Cart<"));
		String runtime = read(project, "ejbModule/META-INF/jeus-ejb-dd.xml");
		String[] beans = { "Basket", "Order", "Mail", "Pay" };
		for (int i = 0; i < beans.length; i++)
			assertTrue(runtime, runtime.contains("<ejb-name>" + beans[i] + "</ejb-name>"));
		assertFalse(runtime, runtime.contains(">Cart<") || runtime.contains("Gone") || runtime.contains("CartHome"));

		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				StyledText text = standardPage(editor);
				assertTrue(text.getText().contains("<ejb-name>Basket</ejb-name>"));
				text.setText(text.getText().replace("java.lang.String", "java.lang.Long"));
			}
		});
		assertNull(save(editor).end());
		assertTrue(read(project, "ejbModule/META-INF/ejb-jar.xml").contains("java.lang.Long"));
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB/Order");
				assertEquals("java.lang.Long", value(field(form(editor), "Primary Key Class")));
			}
		});
	}

	/**
	 * A field changed, saved, then changed again: each change shows the editor dirty in its tab, as the workbench
	 * tracks it, and each save writes the value of that time.
	 */
	@Test
	public void everyChangeMarksTheEditorDirty() throws Exception {
		IProject project = importProjects(new String[] { "ShopEJBClient", "ShopEJB" })[1];
		final J2EEDDEditor editor = open(project);
		String[] names = { "First Cart", "Second Cart" };
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			final String[] tab = new String[1];
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					select(editor, "ShopEJB/Cart");
					((Text) field(form(editor), "Display Name")).setText(name);
				}
			});
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Control stack = pages(editor).getParent();
					while (!(stack instanceof CTabFolder))
						stack = stack.getParent();
					tab[0] = ((CTabFolder) stack).getSelection().getText();
				}
			});
			assertTrue(tab[0], tab[0].startsWith("*"));
			assertNull(save(editor).end());
			assertTrue(read(project, "ejbModule/META-INF/ejb-jar.xml").contains("<display-name>" + name + "</display-name>"));
		}
	}

	/**
	 * An ejb-jar.xml with an element its schema does not allow: the save cannot write it and says so, the file stays
	 * as it was and the editor dirty.
	 */
	@Test
	public void aDescriptorThatCannotBeWrittenStaysUnsaved() throws Exception {
		IProject project = importProjects(new String[] { "ShopEJBClient", "ShopEJB" })[1];
		String standard = read(project, "ejbModule/META-INF/ejb-jar.xml").replace("<display-name>", "<note>draft</note><display-name>");
		project.getFile("ejbModule/META-INF/ejb-jar.xml").setContents(new ByteArrayInputStream(standard.getBytes("UTF-8")), true, false, null);
		final J2EEDDEditor editor = open(project);
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "ShopEJB/Cart");
				((Text) field(form(editor), "EJB Name")).setText("Basket");
			}
		});
		Pending save = save(editor);
		String text = answer("Error", "OK");
		assertTrue(text, text.contains("ejb-jar.xml"));
		assertNull(save.end());
		assertTrue(editor.isDirty());
		assertEquals(standard, read(project, "ejbModule/META-INF/ejb-jar.xml"));
	}

	/**
	 * The runtime descriptor the template listener writes beside an ejb-jar.xml added to an EJB 2.1 project: the
	 * first edit of the form, saved, gives each bean its jeus-bean and keeps the typed export name.
	 */
	@Test
	public void templateDescriptorFollowsTheBeans() throws Exception {
		IProject project = importProjects(new String[] { "TemplateEJB21" })[0];
		File ejbJar = new File(System.getProperty("studio.tests.data"), "ShopEJB/ejbModule/META-INF/ejb-jar.xml");
		project.getFile("ejbModule/META-INF/ejb-jar.xml").create(new FileInputStream(ejbJar), true, null);
		final J2EEDDEditor editor = open(project);
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				select(editor, "TemplateEJB21/Cart");
				((Text) field(form(editor), "Export Name")).setText("Basket");
			}
		});
		assertNull(save(editor).end());
		String runtime = read(project, "ejbModule/META-INF/jeus-ejb-dd.xml");
		String[] beans = { "Cart", "Order", "Mail" };
		for (int i = 0; i < beans.length; i++)
			assertTrue(runtime, runtime.contains("<ejb-name>" + beans[i] + "</ejb-name>"));
		assertTrue(runtime, runtime.contains("<export-name>Basket</export-name>"));
	}

	/**
	 * Add, Modify and Remove in the context parameters' list, Add and Remove in the welcome files' values: web.xml
	 * keeps what is left.
	 */
	@Test
	public void listsAddModifyAndRemoveTheirElements() throws Exception {
		IProject project = importProjects(new String[] { "ShopWeb" })[0];
		final J2EEDDEditor editor = open(project);
		String[][] edits = { { "Add", "mode", "test" }, { "Modify", "mode", "live" }, { "Add", "extra", "1" } };
		for (int i = 0; i < edits.length; i++) {
			final String[] edit = edits[i];
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Control form = form(editor);
					show(form, "Context Parameters");
					row(form, "mode");
					press(button(form, edit[0]));
				}
			});
			final Shell dialog = dialog("Context Parameters");
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					((Text) field(dialog, "Parameter Name")).setText(edit[1]);
					((Text) field(dialog, "Parameter Value")).setText(edit[2]);
					press(button(dialog, "OK"));
				}
			});
		}
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				Control form = form(editor);
				row(form, "extra");
				click(button(form, "Remove"), false);
				show(form, "Welcome Files");
				String[] files = { "index.jsp", "home.jsp" };
				for (int i = 0; i < files.length; i++) {
					((Text) find(form, Text.class).get(0)).setText(files[i]);
					click(button(form, "Add"), false);
				}
				row(form, "home.jsp");
				click(button(form, "Remove"), false);
			}
		});
		assertNull(save(editor).end());
		String saved = read(project, "WebContent/WEB-INF/web.xml");
		assertTrue(saved, saved.contains("<param-name>mode</param-name>") && saved.contains("<param-value>live</param-value>")
			&& saved.contains("<welcome-file>index.jsp</welcome-file>"));
		assertFalse(saved, saved.contains("test") || saved.contains("extra") || saved.contains("home.jsp"));
	}

	/**
	 * A context path without "/" and a load-on-startup that is no number: the save fails with an error and neither
	 * descriptor is written.
	 */
	@Test
	public void refusedValuesAreNotSaved() throws Exception {
		IProject project = importProjects(new String[] { "ShopWeb" })[0];
		final J2EEDDEditor editor = open(project);
		String standard = read(project, "WebContent/WEB-INF/web.xml");
		String runtime = read(project, "WebContent/WEB-INF/jeus-web-dd.xml");
		String[][] edits = { { "ShopWeb", "Context Path", "shop", "" },
			{ "ShopWeb/Checkout", "Load on Startup", "one", "You must enter a number of type int for load-on-startup." } };
		for (int i = 0; i < edits.length; i++) {
			final String[] edit = edits[i];
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					select(editor, edit[0]);
					((Text) field(form(editor), edit[1])).setText(edit[2]);
				}
			});
			Pending save = save(editor);
			String text = answer("Problem Occurred", "OK");
			assertTrue(text, text.contains("Save Failed") && text.contains(edit[3]));
			save.end();
			assertTrue(editor.isDirty());
			assertEquals(standard, read(project, "WebContent/WEB-INF/web.xml"));
			assertEquals(runtime, read(project, "WebContent/WEB-INF/jeus-web-dd.xml"));
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					((Text) field(form(editor), edit[1])).setText(edit[1].startsWith("C") ? "/shop" : "1");
				}
			});
		}
	}
}
