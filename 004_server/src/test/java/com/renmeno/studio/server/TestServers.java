package com.renmeno.studio.server;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerType;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;

/**
 * Servers of the real server core with this plug-in's delegates, made without a workbench: their
 * server type creates JeusServer and the given behaviour instead of the classes of a registration.
 */
public class TestServers {

	static {
		// the server core traces through its activator
		new org.eclipse.wst.server.core.internal.ServerPlugin();
	}

	public static ServerWorkingCopy newWorkingCopy() {
		return new ServerWorkingCopy("test", null, null, serverType(JeusServerBehaviour.class));
	}

	public static Server newServer(IRuntime runtime, Class behaviour, final Map properties) {
		return new Server("test", null, runtime, serverType(behaviour)) {
			{
				map.put("generic_server_instance_properties", properties);
			}
		};
	}

	/**
	 * Returns an object of the interface whose methods named in answers return the value after the
	 * name; the others return null.
	 */
	public static Object stub(Class type, final Object... answers) {
		return Proxy.newProxyInstance(TestServers.class.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			for (int i = 0; i < answers.length; i += 2) {
				if (answers[i].equals(method.getName()))
					return answers[i + 1];
			}
			if (method.getName().equals("hashCode"))
				return Integer.valueOf(System.identityHashCode(proxy));
			return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : null;
		});
	}

	private static ServerType serverType(final Class behaviour) {
		return new ServerType((IConfigurationElement) Proxy.newProxyInstance(TestServers.class.getClassLoader(),
				new Class[] { IConfigurationElement.class }, (proxy, method, args) -> {
					if (method.getName().equals("createExecutableExtension"))
						return ("class".equals(args[0]) ? JeusServer.class : behaviour).getDeclaredConstructor().newInstance();
					return method.getName().equals("getAttribute") && "id".equals(args[0]) ? "test.server" : null;
				}));
	}
}
