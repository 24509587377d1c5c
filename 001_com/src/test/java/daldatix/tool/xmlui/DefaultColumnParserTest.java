/*
 * Checks how DefaultColumnParser turns a container's config items or column expressions into
 * column names, and an element's children into one row of strings per column. Each test calls
 * getColumns on a parser before getRow, and a new container gets a new parser.
 */
package daldatix.tool.xmlui;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;

import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.util.XMLUtil;

import org.junit.Test;
import org.w3c.dom.Element;

public class DefaultColumnParserTest {

	private static Element parse(String text) throws Exception {
		// Fragments are wrapped in a root in the J2EE namespace, as a descriptor element would be.
		return XMLUtil.getDescriptorElement(new ByteArrayInputStream(
				("<r xmlns='http://java.sun.com/xml/ns/j2ee'>" + text + "</r>").getBytes("UTF-8")));
	}

	private static XMLUIElement item(String name, String itemType) {
		XMLUIElement item = new XMLUIElement();
		item.setName(name);
		item.setItemType(itemType);
		return item;
	}

	@Test
	public void columnsComeFromTheTextItemsAndRowsFromTheirValues() throws Exception {
		XMLUIContainer container = new XMLUIContainer();
		container.addConfigItem(item("ejb-ref-name", "string"));
		container.addConfigItem(item("ejb-ref-type", "choice[Entity|Session]"));
		container.addConfigItem(item("home", null));
		container.addConfigItem(item("ejb-link", "daldatix.tool.xmlui.custom.ClassChoice"));
		container.addConfigItem(item("weak", "empty"));

		DefaultColumnParser parser = new DefaultColumnParser();
		// The item whose type is a class name gives no column; an item with no type still does.
		assertArrayEquals(new String[] { "ejb-ref-name", "ejb-ref-type", "home", "weak" }, parser.getColumns(container));
		// Repeated elements are joined with a comma and a blank, and an empty-type item gives
		// "true" when its element is present.
		assertArrayEquals(new String[] { "ejb/Cart", "Session", "a.CartHome, b.CartHome", "true" }, parser.getRow(container,
				parse("<ejb-ref-name>ejb/Cart</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>"
						+ "<home>a.CartHome</home><home>b.CartHome</home><weak/>")));
		// A missing element gives an empty string, or "false" for an empty-type item.
		assertArrayEquals(new String[] { "", "", "", "false" }, parser.getRow(container, parse("")));

		XMLUIContainer custom = new XMLUIContainer();
		custom.addConfigItem(item("ejb-link", "daldatix.tool.xmlui.custom.ClassChoice"));
		parser = new DefaultColumnParser();
		// With only a class-typed item the single column is "data" and the row holds the element's
		// whole text.
		assertArrayEquals(new String[] { "data" }, parser.getColumns(custom));
		assertArrayEquals(new String[] { "whole" }, parser.getRow(custom, parse("whole")));
	}

	@Test
	public void expressionsPickNamesAlternativesAndPresence() throws Exception {
		XMLUIContainer container = new XMLUIContainer();
		container.setColumnNames(new String[] { "Kind", "Name", "Local", "Remote" });
		container.setColumnExprs(new String[] { "*/%", "[entity|session]/ejb-name", "@local", "@remote" });
		DefaultColumnParser parser = new DefaultColumnParser();
		parser.getColumns(container);
		assertArrayEquals(new String[] { "session", "Cart", "true", "false" }, parser.getRow(container,
				parse("<session><ejb-name>Cart</ejb-name></session><local/>")));
	}
}
