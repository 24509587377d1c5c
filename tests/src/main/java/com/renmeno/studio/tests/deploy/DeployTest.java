package com.renmeno.studio.tests.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Collections;
import java.util.Vector;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renmeno.studio.tests.Fixtures;
import com.renmeno.studio.tests.editor.DescriptorEditors;
import com.renmeno.studio.tests.template.TemplateTest;

/**
 * Exploded deploy of a web project through the context-menu action and its dialog, on a server of the
 * stand-in installation whose command tool answers; then the rules: the argument lists per command and version.
 */
public class DeployTest {

	private static IProject project;

	/**
	 * The command lines of the processes the deploy runs, as the debug framework reports them.
	 */
	private static final List commandLines = new Vector();

	/**
	 * How far the console has been read.
	 */
	private static int seen;

	@BeforeClass
	public static void importProject() throws Exception {
		project = Fixtures.importProject("DeployWeb");
		DebugPlugin.getDefault().addDebugEventListener(new IDebugEventSetListener() {
			public void handleDebugEvents(DebugEvent[] events) {
				for (int i = 0; i < events.length; i++) {
					if (events[i].getKind() != DebugEvent.TERMINATE && events[i].getSource() instanceof IProcess) {
						String line = ((IProcess) events[i].getSource()).getAttribute(IProcess.ATTR_CMDLINE);
						if (line != null && line.contains("JeusCommander") && !commandLines.contains(line))
							commandLines.add(line);
					}
				}
			}
		});
	}

	/**
	 * Deploy starts the stopped server, points the output folder into WebContent and runs the command tool, whose
	 * answer shows in the console and whose server lists the module; Undeploy with clean drops it and restores the
	 * project; a project that is not a web project, or targets no runtime, gets the error dialog; a server without a
	 * runtime leaves the dialog open.
	 */
	@Test
	public void deployAndUndeployWebProject() throws Exception {
		IServer server = Fixtures.createServer("com.renmeno.studio.server.60", "Deploy 6.0");
		deploy(project, "Deploy 6.0", "Deploy", false);
		assertTrue(console("Deployed DeployWeb from " + project.getLocation().append("WebContent")));
		assertEquals(IServer.STATE_STARTED, server.getServerState());
		assertEquals(project.getFullPath().append("WebContent/WEB-INF/classes"), JavaCore.create(project).getOutputLocation());
		assertTrue(webadmin().contains("<li>DeployWeb ("));

		String[] generated = {"WebContent/WEB-INF/classes", "WebContent/WEB-INF/.warjspwork", "WebContent/WEB-INF/tempdir", "WebContent/_published_wsdl_dir_"};
		for (int i = 0; i < generated.length; i++) {
			if (!project.getFolder(generated[i]).exists())
				project.getFolder(generated[i]).create(true, true, null);
		}
		deploy(project, "Deploy 6.0", "Undeploy", true);
		assertTrue(console("Undeployed DeployWeb"));
		assertFalse(webadmin().contains("<li>DeployWeb ("));
		assertEquals(project.getFullPath().append("build/classes"), JavaCore.create(project).getOutputLocation());
		for (int i = 0; i < generated.length; i++)
			assertFalse(generated[i], project.getFolder(generated[i]).exists());

		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("DeployPlain");
		plain.create(null);
		plain.open(null);
		IProject untargeted = Fixtures.importProject("OtherWeb");
		ProjectFacetsManager.create(untargeted).setTargetedRuntimes(Collections.EMPTY_SET, null);
		IProject[] refused = { plain, untargeted };
		for (int i = 0; i < refused.length; i++) {
			DescriptorEditors.Pending action = start(refused[i]);
			assertTrue(DescriptorEditors.answer("Error", "Ok").contains("impossible to deploy in 'Exploded mode'"));
			assertNull(action.end());
			refused[i].delete(true, true, null);
		}
		IServerWorkingCopy orphan = server.getServerType().createServer(null, null, (IRuntime) null, null);
		orphan.setName("No runtime");
		IServer saved = orphan.save(true, null);
		DescriptorEditors.Pending action = start(project);
		DescriptorEditors.answer("Exploded Web Deploy", "Cancel");
		assertNull(action.end());
		saved.delete();
		stop(server);
	}

	/**
	 * The 6.0 form of the command tool's arguments puts the endorsed folder first, the other versions' does not;
	 * deploy names the WebContent folder and the module, undeploy the module.
	 */
	@Test
	public void argumentsFollowCommandAndVersion() throws Exception {
		String[] servers = {"com.renmeno.studio.server.60", "com.renmeno.studio.server.50"};
		String tool = " jeus.server.Bootstrapper jeus.server.manager.JeusCommander localhost -Uadministrator -P ";
		for (int i = 0; i < servers.length; i++) {
			commandLines.clear();
			IServer server = Fixtures.createServer(servers[i], "Arguments " + i);
			deploy(project, "Arguments " + i, "Deploy", false);
			assertTrue(console("Deployed DeployWeb"));
			deploy(project, "Arguments " + i, "Undeploy", false);
			assertTrue(console("Undeployed DeployWeb"));
			stop(server);
			String home = server.getRuntime().getLocation().toString();
			String deploy = ((String) commandLines.get(0)).replace("\\\"", "\"");
			assertEquals(i == 0, deploy.contains(" --upgrade-module-path=" + home + "/lib/endorsed "));
			assertTrue(deploy, deploy.contains(" -Djeus.home=\"" + home + "\" ") && deploy.contains(" -Djeus.baseport=\"9736\" ")
				&& deploy.contains(" -classpath " + home + "/lib/system/bootstrap.jar "));
			assertTrue(deploy, deploy.endsWith(tool + "deploy -absolute-path \"" + project.getLocation().append("WebContent") + "\" as DeployWeb"));
			assertTrue((String) commandLines.get(1), ((String) commandLines.get(1)).endsWith(tool + "undeploy DeployWeb"));
		}
	}

	/**
	 * Runs the context-menu action on the project and answers its dialog: the command, the server, Project clean, OK.
	 */
	private static void deploy(IProject project, final String server, final String command, final boolean clean) throws Exception {
		DescriptorEditors.Pending action = start(project);
		final boolean[] answered = new boolean[1];
		for (int i = 0; i < 300 && !answered[0]; i++) {
			Thread.sleep(100);
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					Shell[] shells = Display.getCurrent().getShells();
					for (int j = 0; j < shells.length; j++) {
						if (shells[j].isVisible() && "Exploded Web Deploy".equals(shells[j].getText())) {
							List combos = DescriptorEditors.find(shells[j], Combo.class);
							select((Combo) combos.get(0), command);
							select((Combo) combos.get(1), server);
							DescriptorEditors.button(shells[j], "Project clean").setSelection(clean);
							final Button ok = DescriptorEditors.button(shells[j], "OK");
							Display.getCurrent().asyncExec(new Runnable() {
								public void run() {
									ok.notifyListeners(SWT.Selection, new Event());
								}
							});
							answered[0] = true;
						}
					}
				}
			});
		}
		assertNull(action.end());
	}

	private static DescriptorEditors.Pending start(final IProject project) throws Exception {
		final IObjectActionDelegate delegate = TemplateTest.delegate("com.renmeno.studio.deploy.action.ExplodedWebDeploy");
		return DescriptorEditors.start(new Fixtures.Work() {
			public void run() {
				delegate.selectionChanged(new Action() {
				}, new StructuredSelection(project));
				delegate.run(null);
			}
		});
	}

	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Waits up to a minute for the text in the "Deploy WebModule" console after what the last call found.
	 */
	private static boolean console(final String text) throws Exception {
		final boolean[] found = new boolean[1];
		for (int i = 0; i < 600 && !found[0]; i++) {
			Thread.sleep(100);
			Fixtures.ui(new Fixtures.Work() {
				public void run() {
					IConsole[] consoles = ConsolePlugin.getDefault().getConsoleManager().getConsoles();
					for (int j = 0; j < consoles.length; j++) {
						int at = consoles[j].getName().equals("Deploy WebModule") ? ((MessageConsole) consoles[j]).getDocument().get().indexOf(text, seen) : -1;
						if (at >= 0) {
							seen = at + text.length();
							found[0] = true;
						}
					}
				}
			});
		}
		return found[0];
	}

	/**
	 * The stand-in server's webadmin page on the default base port plus 8.
	 */
	private static String webadmin() throws Exception {
		return new String(new URL("http://localhost:9744/webadmin").openStream().readAllBytes(), "UTF-8");
	}

	private static void stop(IServer server) throws Exception {
		server.stop(true);
		for (int i = 0; i < 300 && server.getServerState() != IServer.STATE_STOPPED; i++)
			Thread.sleep(100);
	}
}
