/*
 * Stand-in for the application server's client library: the element order of one kind of
 * descriptor, which ElementSort applies.
 */
package jeus.xml.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The children each element of a descriptor allows, in their order. Built from a table file (see
 * ElementOrderTableSource): an entry "parent = a, b | c, d" allows a, b, c and d in parent, a
 * first, then b and c in any mix, then d. An entry with no names allows no child elements; an
 * element with no entry is not looked into.
 */
public class ElementOrderTable {

	private String rootElement;

	/**
	 * parent name -> (child name -> position)
	 */
	private Hashtable orders = new Hashtable();

	ElementOrderTable(Properties table) {
		this.rootElement = table.getProperty(ElementOrderTableSource.ROOT_KEY);
		Enumeration names = table.propertyNames();
		while (names.hasMoreElements()) {
			String parent = (String) names.nextElement();
			if (parent.startsWith("@")) {
				continue;
			}
			Hashtable positions = new Hashtable();
			StringTokenizer stk = new StringTokenizer(table.getProperty(parent), ",");
			for (int position = 0; stk.hasMoreTokens(); position++) {
				StringTokenizer alternatives = new StringTokenizer(stk.nextToken(), "|");
				while (alternatives.hasMoreTokens()) {
					positions.put(alternatives.nextToken().trim(), Integer.valueOf(position));
				}
			}
			orders.put(parent, positions);
		}
	}

	String getRootElement() {
		return rootElement;
	}

	boolean hasOrder(String parent) {
		return orders.containsKey(parent);
	}

	/**
	 * @return the child's position in parent, or -1 when parent does not allow it
	 */
	int getPosition(String parent, String child) {
		Hashtable positions = (Hashtable) orders.get(parent);
		Integer position = (positions == null) ? null : (Integer) positions.get(child);
		return (position == null) ? -1 : position.intValue();
	}
}
