package com.renmeno.studio.tests.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renmeno.studio.tests.Fixtures;

/**
 * The runtime descriptors the template plug-in writes into projects on the plug-in's runtimes when a
 * person changes a project's facets, adds a module descriptor or runs the context-menu action; then the rules that
 * choose the template.
 */
public class TemplateTest {

	@BeforeClass
	public static void runtimes() throws Exception {
		Fixtures.createServer("com.renmeno.studio.server.60", "Templates 6.0");
		Fixtures.createServer("com.renmeno.studio.server.50", "Templates 5.0");
	}

	/**
	 * With the import's descriptor deleted, a facet version change writes the web descriptor in the runtime-descriptor
	 * namespace with the project name as context path, for web 2.4 and for 2.5; a later change keeps it.
	 */
	@Test
	public void facetChangeWritesWebDescriptor() throws Exception {
		IProject project = Fixtures.importProject("TemplateWeb");
		IFile dd = project.getFile("WebContent/WEB-INF/jeus-web-dd.xml");
		String[] versions = {"\"2.5\"", "\"2.4\"", "\"2.5\""};
		for (int i = 0; i < 2; i++) {
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			dd.delete(true, null);
			editFacets(project, versions[i], versions[i + 1]);
			assertTrue(read(dd).contains("<jeus-web-dd xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\">\n\t<context-path>/TemplateWeb</context-path>"));
		}
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		dd.setContents(new ByteArrayInputStream("<jeus-web-dd/>".getBytes()), true, false, null);
		editFacets(project, versions[2], versions[1]);
		assertEquals("<jeus-web-dd/>", read(dd));
	}

	/**
	 * An ejb-jar.xml added to an EJB 2.1 project gets jeus-ejb-dd.xml beside it, in the runtime-descriptor namespace.
	 */
	@Test
	public void addedEjbJarGetsDescriptorBeside() throws Exception {
		IProject project = Fixtures.importProject("TemplateEJB21");
		project.getFile("ejbModule/META-INF/ejb-jar.xml").create(new ByteArrayInputStream("<ejb-jar/>".getBytes()), true, null);
		assertTrue(read(project.getFile("ejbModule/META-INF/jeus-ejb-dd.xml")).contains("<jeus-ejb-dd xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\">"));
	}

	/**
	 * The context-menu action is enabled on a Java EE project without jeus-ejb-dd.xml, writes it in the 6.0
	 * form, and is disabled once it exists.
	 */
	@Test
	public void actionWritesEjbDescriptorOnce() throws Exception {
		final IProject project = Fixtures.importProject("TemplateEJB");
		final IObjectActionDelegate delegate = delegate("com.renmeno.studio.template.jeusejbdd.JeusEJBDD");
		final Action action = new Action() {
		};
		final boolean[] enabled = new boolean[2];
		Fixtures.ui(new Fixtures.Work() {
			public void run() {
				delegate.selectionChanged(action, new StructuredSelection(project));
				enabled[0] = action.isEnabled();
				delegate.run(action);
				delegate.selectionChanged(action, new StructuredSelection(project));
				enabled[1] = action.isEnabled();
			}
		});
		assertTrue(enabled[0]);
		assertTrue(read(project.getFile("ejbModule/META-INF/jeus-ejb-dd.xml")).contains("<jeus-ejb-dd xmlns="));
		assertFalse(enabled[1]);
	}

	/**
	 * The template follows the runtime and the EJB version: an ejb-jar.xml added to an EJB 3.0 project gets its
	 * descriptor on a 5.0 runtime and on 6.0, where a facet change writes no EJB 3.0 descriptor.
	 */
	@Test
	public void templateFollowsRuntimeAndVersion() throws Exception {
		IProject project = Fixtures.importProject("TemplateEJB50");
		IFile ejbJar = project.getFile("ejbModule/META-INF/ejb-jar.xml");
		IFile dd = project.getFile("ejbModule/META-INF/jeus-ejb-dd.xml");
		ejbJar.create(new ByteArrayInputStream("<ejb-jar/>".getBytes()), true, null);
		assertTrue(read(dd).contains("<jeus-ejb-dd xmlns="));
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		dd.delete(true, null);
		ejbJar.delete(true, null);
		editFacets(project, "5.0", "6.0");
		assertFalse(dd.getLocation().toFile().exists());
		ejbJar.create(new ByteArrayInputStream("<ejb-jar/>".getBytes()), true, null);
		assertTrue(read(dd).contains("<jeus-ejb-dd xmlns="));
	}

	/**
	 * The action delegate the plug-in registers under the id in its context menu of projects, made as the workbench
	 * makes it.
	 */
	public static IObjectActionDelegate delegate(String id) throws Exception {
		IConfigurationElement[] contributions = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus");
		for (int i = 0; i < contributions.length; i++) {
			IConfigurationElement[] actions = contributions[i].getChildren("action");
			for (int j = 0; j < actions.length; j++) {
				if (id.equals(actions[j].getAttribute("id")))
					return (IObjectActionDelegate) actions[j].createExecutableExtension("class");
			}
		}
		return null;
	}

	/**
	 * Replaces text in the project's facet settings and saves them, as a person edits the file.
	 */
	private static void editFacets(IProject project, String from, String to) throws Exception {
		IFile settings = project.getFile(".settings/org.eclipse.wst.common.project.facet.core.xml");
		settings.setContents(new ByteArrayInputStream(read(settings).replace(from, to).getBytes()), true, false, null);
		Fixtures.waitForJobs();
	}

	/**
	 * The file's text on disk.
	 */
	private static String read(IFile file) throws Exception {
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), "UTF-8");
	}
}
