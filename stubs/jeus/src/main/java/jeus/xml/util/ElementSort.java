/*
 * Stand-in for the application server's client library: puts a descriptor's elements into the
 * order of its element order table.
 */
package jeus.xml.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementSort {

	/**
	 * Orders the children of every element the table has an entry for; children that share a
	 * position keep their order, and comments and blanks before a child move with it. Elements the
	 * table has no entry for are left as they are.
	 *
	 * @throws Exception when there is no table, the root is not the table's root, or an element
	 *             holds a child element its entry does not allow (or one in another namespace);
	 *             the message names both elements
	 */
	public static void sort(Document document, ElementOrderTable table) throws Exception {
		Element root = document.getDocumentElement();
		if (table == null) {
			throw new Exception("no element order table for '" + getName(root) + "'");
		}
		if (!getName(root).equals(table.getRootElement())) {
			throw new Exception("root element '" + getName(root) + "' is not '" + table.getRootElement() + "'");
		}
		sort(root, table);
	}

	private static void sort(Element element, final ElementOrderTable table) throws Exception {
		final String parent = getName(element);
		if (!table.hasOrder(parent)) {
			return;
		}

		// Each group is a child element with the comments and blanks before it.
		List groups = new ArrayList();
		List group = new ArrayList();
		boolean inOrder = true;
		int last = -1;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			group.add(child);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = getName(child);
			int position = table.getPosition(parent, name);
			if (position < 0 || !same(element.getNamespaceURI(), child.getNamespaceURI())) {
				throw new Exception("element '" + name + "' is not allowed in '" + parent + "'");
			}
			if (position < last) {
				inOrder = false;
			}
			last = position;
			groups.add(group);
			group = new ArrayList();
		}

		if (!inOrder) {
			Collections.sort(groups, new Comparator() {
				public int compare(Object o1, Object o2) {
					return position(o1) - position(o2);
				}

				private int position(Object group) {
					List nodes = (List) group;
					return table.getPosition(parent, getName((Node) nodes.get(nodes.size() - 1)));
				}
			});
			// What follows the last child element stays at the end.
			groups.add(group);
			for (int i = 0; i < groups.size(); i++) {
				List nodes = (List) groups.get(i);
				for (int j = 0; j < nodes.size(); j++) {
					element.appendChild((Node) nodes.get(j));
				}
			}
		}

		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				sort((Element) child, table);
			}
		}
	}

	private static String getName(Node node) {
		return (node.getLocalName() == null) ? node.getNodeName() : node.getLocalName();
	}

	private static boolean same(String namespace1, String namespace2) {
		return (namespace1 == null) ? namespace2 == null : namespace1.equals(namespace2);
	}
}
