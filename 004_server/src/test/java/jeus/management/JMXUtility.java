package jeus.management;

import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServerConnection;

/**
 * The management query the remote server behaviour loads from the installation: answers the
 * deployed objects set by the test and keeps the node and container it is asked for.
 */
public class JMXUtility {

	public static Object[] deployed;

	public static List arguments;

	public static Object[] queryJ2EEDeployedObjects(MBeanServerConnection connection, String node, String container,
			String type, String name) {
		arguments = Arrays.asList(node, container);
		return deployed;
	}
}
