/*
 * Stand-in of the application server's management client: getMEJBUtility gives a connection to the management
 * server of the server at the provider URL (host:basePort) of the JNDI environment. Its queryNames asks that server
 * for the names of its deployed objects over its base port; it offers no other call.
 */
package jeus.management.enterprise.agent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.naming.Context;

import jeus.server.Server;

public class MEJBUtility {

	public static Object getMEJBUtility(Hashtable env) {
		final String[] address = ((String) env.get(Context.PROVIDER_URL)).split(":");
		return Proxy.newProxyInstance(MEJBUtility.class.getClassLoader(), new Class[] { MBeanServerConnection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (!method.getName().equals("queryNames"))
							throw new UnsupportedOperationException(method.getName());
						List answer = Server.request(address[0], Integer.parseInt(address[1]), "query\t" + args[0]);
						Set names = new HashSet();
						for (int i = 0; i < answer.size(); i++)
							names.add(new ObjectName((String) answer.get(i)));
						return names;
					}
				});
	}
}
