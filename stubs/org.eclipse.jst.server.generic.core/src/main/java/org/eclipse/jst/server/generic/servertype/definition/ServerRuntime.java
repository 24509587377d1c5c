/*
 * Stand-in for the web tools' server definition model (org.eclipse.jst.server.generic.core), which is not served in
 * a loadable form. A plain reading of one server definition file (the format is described in
 * schema/serverdefinitions.exsd): the instance properties of a server with their defaults, its ports, and how its JVM
 * is started. Texts may name ${property} values, which resolve fills in.
 */
package org.eclipse.jst.server.generic.servertype.definition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerRuntime {

	/**
	 * The value that names the runtime's installation folder.
	 */
	public static final String SERVER_ROOT_DIRECTORY = "serverRootDirectory";

	/**
	 * An instance property of the server, with the value a new server gets.
	 */
	public static class Property {
		private String id;
		private String label;
		private String defaultValue;

		private Property(Element element) {
			id = element.getAttribute("id");
			label = element.getAttribute("label");
			defaultValue = element.getAttribute("default");
		}

		public String getId() {
			return id;
		}

		public String getLabel() {
			return label;
		}

		public String getDefault() {
			return defaultValue;
		}
	}

	/**
	 * A port the server listens on; its number may name properties.
	 */
	public static class Port {
		private String id;
		private String name;
		private String protocol;
		private String number;

		private Port(Element element) {
			id = element.getAttribute("id");
			name = element.getAttribute("name");
			protocol = element.getAttribute("protocol");
			number = element.getAttribute("number");
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getProtocol() {
			return protocol;
		}

		public String getNumber() {
			return number;
		}
	}

	/**
	 * How a JVM of the server runs: its main class, class path entries, arguments and working directory.
	 */
	public static class Launch {
		private String mainClass;
		private List classpath = new ArrayList();
		private String programArguments;
		private String vmArguments;
		private String workingDirectory;

		private Launch(Element element) {
			mainClass = element.getAttribute("class");
			if (element.hasAttribute("workingDirectory"))
				workingDirectory = element.getAttribute("workingDirectory");
			NodeList entries = element.getElementsByTagName("classpath");
			for (int i = 0; i < entries.getLength(); i++)
				classpath.add(entries.item(i).getTextContent().trim());
			programArguments = text(element, "programArguments");
			vmArguments = text(element, "vmArguments");
		}

		public String getMainClass() {
			return mainClass;
		}

		public List getClasspath() {
			return classpath;
		}

		public String getProgramArguments() {
			return programArguments;
		}

		public String getVmArguments() {
			return vmArguments;
		}

		/**
		 * Returns the working directory, or null when the definition names none.
		 */
		public String getWorkingDirectory() {
			return workingDirectory;
		}
	}

	private List properties = new ArrayList();
	private List ports = new ArrayList();
	private Launch start;

	/**
	 * Reads the definition from the serverdefinition element of its file.
	 */
	public ServerRuntime(Element definition) {
		NodeList list = definition.getElementsByTagName("property");
		for (int i = 0; i < list.getLength(); i++)
			properties.add(new Property((Element) list.item(i)));
		list = definition.getElementsByTagName("port");
		for (int i = 0; i < list.getLength(); i++)
			ports.add(new Port((Element) list.item(i)));
		list = definition.getElementsByTagName("start");
		if (list.getLength() > 0)
			start = new Launch((Element) list.item(0));
	}

	/**
	 * Returns the instance properties (Property).
	 */
	public List getProperties() {
		return properties;
	}

	/**
	 * Returns the ports (Port).
	 */
	public List getPorts() {
		return ports;
	}

	/**
	 * Returns how the server starts, or null when the definition starts no JVM.
	 */
	public Launch getStart() {
		return start;
	}

	/**
	 * Replaces each ${name} in the text by the value of name; a name without a value is left as it is.
	 */
	public static String resolve(String text, Map values) {
		if (text == null)
			return null;
		StringBuffer buffer = new StringBuffer();
		int start = 0;
		int open;
		while ((open = text.indexOf("${", start)) != -1) {
			int close = text.indexOf('}', open);
			if (close == -1)
				break;
			Object value = values.get(text.substring(open + 2, close));
			buffer.append(text.substring(start, open));
			buffer.append(value == null ? text.substring(open, close + 1) : value);
			start = close + 1;
		}
		buffer.append(text.substring(start));
		return buffer.toString();
	}

	/**
	 * Joins the texts of the named children with spaces.
	 */
	private static String text(Element element, String name) {
		StringBuffer text = new StringBuffer();
		NodeList list = element.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) {
			if (text.length() > 0)
				text.append(' ');
			text.append(list.item(i).getTextContent().trim());
		}
		return text.toString();
	}
}
