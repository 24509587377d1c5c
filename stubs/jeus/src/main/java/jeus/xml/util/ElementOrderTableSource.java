/*
 * Stand-in for the application server's client library: the element order tables of the
 * descriptors, read from a class path folder.
 */
package jeus.xml.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The tables of a folder such as "jeus/xml/binding/resource". Its file tables.list names the table
 * files, one a line ('#' starts a comment). A table file is a properties file: "@root" names the
 * descriptor's root element, "@namespaces" the namespaces (separated by blanks) it is found by,
 * and every other key is an element with the children it allows (see ElementOrderTable).
 */
public class ElementOrderTableSource {

	static final String ROOT_KEY = "@root";

	static final String NAMESPACES_KEY = "@namespaces";

	private ClasspathLocation location;

	/**
	 * "namespace root" -> ElementOrderTable, filled on first use
	 */
	private Hashtable tables;

	public ElementOrderTableSource(ClasspathLocation location) {
		this.location = location;
	}

	/**
	 * The table of the document's root element and namespace, or null when there is none.
	 */
	public ElementOrderTable getElementOrderTable(Document document) {
		Element root = document.getDocumentElement();
		String name = (root.getLocalName() == null) ? root.getNodeName() : root.getLocalName();
		return getElementOrderTable(name, root.getNamespaceURI());
	}

	/**
	 * The table of the root element in the namespace, or null when there is none.
	 */
	public ElementOrderTable getElementOrderTable(String rootElement, String namespace) {
		if (tables == null) {
			tables = loadTables();
		}
		return (ElementOrderTable) tables.get(namespace + " " + rootElement);
	}

	private Hashtable loadTables() {
		Hashtable result = new Hashtable();
		try {
			BufferedReader list = new BufferedReader(new InputStreamReader(location.open("tables.list"), "UTF-8"));
			try {
				String line;
				while ((line = list.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					Properties table = new Properties();
					InputStream in = location.open(line);
					try {
						table.load(new InputStreamReader(in, "UTF-8"));
					} finally {
						in.close();
					}
					ElementOrderTable orderTable = new ElementOrderTable(table);
					StringTokenizer namespaces = new StringTokenizer(table.getProperty(NAMESPACES_KEY, ""));
					while (namespaces.hasMoreTokens()) {
						result.put(namespaces.nextToken() + " " + orderTable.getRootElement(), orderTable);
					}
				}
			} finally {
				list.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the element order tables: " + e.getMessage(), e);
		}
		return result;
	}
}
