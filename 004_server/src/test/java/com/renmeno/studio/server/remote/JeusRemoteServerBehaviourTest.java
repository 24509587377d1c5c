/*
 * Tests JeusRemoteServerBehaviour.publishModules against the JMXUtility and MEJBUtility classes of
 * this test tree, whose static fields record how they were called. setUp builds a server with
 * nodeName and basePort properties and a runtime located at the temporary folder. Publishing one
 * added module makes the behaviour ask for a management client with a provider URL. It then
 * queries the deployed objects for the node and its default container and keeps the module names
 * taken from the answers.
 */
package com.renmeno.studio.server.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.server.TestServers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.naming.Context;

import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MEJBUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JeusRemoteServerBehaviourTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;

	@Before
	public void setUp() {
		Map properties = new HashMap();
		properties.put("nodeName", "node1");
		properties.put("basePort", "9736");
		IRuntime runtime = (IRuntime) TestServers.stub(IRuntime.class, "getLocation", new Path(folder.getRoot().getPath()));
		server = TestServers.newServer(runtime, JeusRemoteServerBehaviour.class, properties);
		// The static is shared across tests, so it is cleared here; the cancelled test relies on
		// its staying null.
		MEJBUtility.environment = null;
	}

	private void publish(IProgressMonitor monitor) {
		// A stub module whose id and name are both "web"; its other methods return null.
		IModule module = (IModule) TestServers.stub(IModule.class, "getId", "web", "getName", "web");
		JeusRemoteServerBehaviour behaviour = (JeusRemoteServerBehaviour) server.loadAdapter(ServerBehaviourDelegate.class, null);
		// One module with kind ADDED; the MultiStatus collects the publish results.
		behaviour.publishModules(IServer.PUBLISH_INCREMENTAL, Collections.singletonList(new IModule[] { module }),
				Collections.singletonList(Integer.valueOf(ServerBehaviourDelegate.ADDED)), new MultiStatus("test", 0, "", null),
				monitor);
	}

	@Test
	public void publishKeepsTheNamesOfTheModulesDeployedOnTheServer() {
		// Each entry's name= value lands in the deployed set asserted below; the last entry has no
		// name= and adds nothing.
		JMXUtility.deployed = new Object[] { "j2eeType=WebModule,name=web1,J2EEServer=node1", "j2eeType=EJBModule name=ejb1 x",
				"name=ear1", "x,name=a b,c", "j2eeType=J2EEServer" };
		publish(new NullProgressMonitor());

		// The provider URL uses the basePort property as it is, 9736, on localhost.
		assertEquals("localhost:9736", MEJBUtility.environment.get(Context.PROVIDER_URL));
		// The query gets the node and a container named after it with "_default" added: node1 and
		// node1_default.
		assertEquals(Arrays.asList("node1", "node1_default"), JMXUtility.arguments);
		JeusServer jeusServer = (JeusServer) server.loadAdapter(JeusServer.class, null);
		assertEquals(new HashSet(Arrays.asList("web1", "ejb1", "ear1", "a b")), jeusServer.getDeployedModules());
	}

	@Test
	public void cancelledPublishAsksTheServerNothing() {
		NullProgressMonitor monitor = new NullProgressMonitor();
		// Cancelled before publishing, so the behaviour never asks for a management client and
		// environment stays null.
		monitor.setCanceled(true);
		publish(monitor);
		assertNull(MEJBUtility.environment);
	}
}
