/*
 * Contract for turning an XMLUI container into column headers and one row of cells per element.
 */
package daldatix.tool.xmlui;

import jeus.tool.xmlui.schema.XMLUIContainer;

import org.w3c.dom.Element;

public interface IColumnParser {
    public String[] getColumns(XMLUIContainer cc);

    public String[] getRow(XMLUIContainer cc, Element element);
}
