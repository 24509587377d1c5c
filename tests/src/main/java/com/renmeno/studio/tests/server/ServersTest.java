package com.renmeno.studio.tests.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.tests.Fixtures;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.wst.server.core.internal.Server;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Local and remote servers on the stand-in installation, started, published and stopped as the
 * Servers view does it; the module URLs and the facet runtime of a project of the runtime.
 */
public class ServersTest {

	private static IServer local;

	private static IProject web;

	private static IProject ejb;

	@BeforeClass
	public static void setUp() throws Exception {
		local = Fixtures.createServer("com.renmeno.studio.server.60", "Local 6.0");
		web = Fixtures.importProject("ServerWeb");
		ejb = Fixtures.importProject("ServerEJB");
	}

	/**
	 * Start runs the installation's bootstrapper with bootstrap.jar alone on the class path, the other entries in
	 * -Djeus.server.classpath and each server-environment entry as -D (the server's console shows them); the ping
	 * turns the server started, Stop stops it.
	 */
	@Test
	public void startLaunchesTheServerWithTheEnvironmentAndStopStopsIt() throws Exception {
		IServerWorkingCopy copy = local.createWorkingCopy();
		((JeusServer) copy.loadAdapter(JeusServer.class, null)).setServerEnvironment(Arrays.asList("studio.greeting=hello"));
		IServer server = copy.save(true, null);
		server.synchronousStart(ILaunchManager.RUN_MODE, null);
		IProcess process = ((Server) server).getExistingLaunch().getProcesses()[0];
		try {
			assertEquals(IServer.STATE_STARTED, server.getServerState());
			String system = server.getRuntime().getLocation().append("lib/system").toOSString();
			assertTrue(process.getAttribute(IProcess.ATTR_CMDLINE).contains(" -classpath " + system + "/bootstrap.jar "));
			String console = console(process, "Web port");
			assertTrue(console, console.contains("-Djeus.server.classpath=" + system + "/jeus.jar;\n"));
			assertTrue(console, console.contains("-Dstudio.greeting=hello\n"));
		} finally {
			server.synchronousStop(false);
		}
		assertEquals(IServer.STATE_STOPPED, server.getServerState());
		assertTrue(process.isTerminated());
	}

	/**
	 * Returns the text of the process's console once it shows the text, waiting up to ten seconds.
	 */
	private static String console(IProcess process, String text) throws InterruptedException {
		String document = "";
		for (int i = 0; i < 100 && !document.contains(text); i++) {
			Thread.sleep(100);
			IConsole[] consoles = ConsolePlugin.getDefault().getConsoleManager().getConsoles();
			for (int j = 0; j < consoles.length; j++) {
				if (consoles[j] instanceof TextConsole
						&& ((TextConsole) consoles[j]).getAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_PROCESS") == process)
					document = ((TextConsole) consoles[j]).getDocument().get();
			}
		}
		return document;
	}

	/**
	 * A remote server starts without a process; in debug mode it attaches to the debug port, 11155 when the
	 * property is empty; publishing reads the names of the modules deployed on the running server.
	 */
	@Test
	public void remoteServerStartsWithoutProcessAndPublishReadsTheDeployedModules() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		String bootstrap = local.getRuntime().getLocation().append("lib/system/bootstrap.jar").toOSString();
		Process standIn = new ProcessBuilder(java, "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=11155",
				"-Djeus.baseport=9836", "-Djeus.webport=8188", "-cp", bootstrap, "jeus.server.Bootstrapper",
				"jeus.server.Server", "remote").redirectErrorStream(true).start();
		try {
			BufferedReader console = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
			while (!console.readLine().startsWith("Web port"))
				;
			new ProcessBuilder(java, "-Djeus.baseport=9836", "-cp", bootstrap, "jeus.server.Bootstrapper",
					"jeus.server.manager.JeusCommander", "remote", "-Uadministrator", "-P", "deploy", "-absolute-path",
					"/tmp", "as", "deployed").start().waitFor();

			IServerWorkingCopy copy = Fixtures.createServer("com.renmeno.studio.server.60.remote", "Remote 6.0")
					.createWorkingCopy();
			JeusServer jeus = (JeusServer) copy.loadAdapter(JeusServer.class, null);
			Map properties = new HashMap(jeus.getServerInstanceProperties());
			properties.put("nodeName", "remote");
			properties.put("basePort", "9836");
			properties.put("debugPort", "");
			jeus.setServerInstanceProperties(properties);
			copy.modifyModules(new IModule[] { ServerUtil.getModule(web) }, null, null);
			IServer server = copy.save(true, null);
			server.synchronousStart(ILaunchManager.DEBUG_MODE, null);
			ILaunch launch = ((Server) server).getExistingLaunch();
			assertEquals(IServer.STATE_STARTED, server.getServerState());
			assertEquals(0, launch.getProcesses().length);
			assertEquals(1, launch.getDebugTargets().length);

			server.publish(IServer.PUBLISH_INCREMENTAL, null);
			jeus = (JeusServer) server.loadAdapter(JeusServer.class, null);
			assertEquals(Collections.singleton("deployed"), jeus.getDeployedModules());
			server.synchronousStop(false);
			assertEquals(IServer.STATE_STOPPED, server.getServerState());
		} finally {
			standIn.destroy();
		}
	}

	/**
	 * A module's root URL is its name on the web port; an EJB module's name ends with "_jar____ws".
	 */
	@Test
	public void moduleRootUrlsNameTheModuleOnTheWebPort() {
		JeusServer jeus = (JeusServer) local.loadAdapter(JeusServer.class, null);
		assertEquals("http://localhost:8088/ServerWeb/", jeus.getModuleRootURL(ServerUtil.getModule(web)).toString());
		assertEquals("http://localhost:8088/ServerEJB_jar____ws/",
				jeus.getModuleRootURL(ServerUtil.getModule(ejb)).toString());
	}

	/**
	 * A project whose facet settings name the runtime made through New gets it as its facet runtime, whose id
	 * property finds the server runtime.
	 */
	@Test
	public void projectOfTheRuntimeGetsItAsFacetRuntime() throws Exception {
		IRuntime runtime = ProjectFacetsManager.create(web).getRuntime();
		assertEquals("Tmax JEUS 6.0", runtime.getName());
		assertNotNull(ServerCore.findRuntime((String) runtime.getProperty("id")));
	}
}
