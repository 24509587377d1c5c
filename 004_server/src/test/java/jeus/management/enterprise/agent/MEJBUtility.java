package jeus.management.enterprise.agent;

import java.util.Hashtable;

/**
 * The management client the remote server behaviour loads from the installation: keeps the JNDI
 * environment it is asked with.
 */
public class MEJBUtility {

	public static Hashtable environment;

	public static Object getMEJBUtility(Hashtable env) {
		environment = env;
		return null;
	}
}
