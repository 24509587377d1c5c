/*
 * Stand-in of the application server's management utility: the names of the objects deployed in a container of a
 * node, optionally of one j2eeType and name, asked of the server through its management connection.
 */
package jeus.management;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class JMXUtility {

	public static Object[] queryJ2EEDeployedObjects(MBeanServerConnection connection, String node, String container,
			String type, String name) throws Exception {
		StringBuffer pattern = new StringBuffer(node + ":J2EEServer=" + container);
		if (type != null)
			pattern.append(",j2eeType=" + type);
		if (name != null)
			pattern.append(",name=" + name);
		return connection.queryNames(new ObjectName(pattern.append(",*").toString()), null).toArray();
	}
}
