/*
 * Builds table columns and row cells for XML elements from an XMLUI container's configuration.
 * getColumns uses the container's explicit column names if it has any. Otherwise it keeps the
 * names of sub-items whose type is blank or listed in AVAILABLE_TYPES, and stores the result in
 * cols. getRow evaluates one slash-separated path expression per column against an element. It
 * reads cols, so getColumns must already have run on this instance when the container supplies its
 * own column expressions.
 */
package daldatix.tool.xmlui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;

public class DefaultColumnParser implements IColumnParser {
    private String[] cols;

    /**
     * Names of sub-items typed "empty". getRow shows these columns as "true"/"false" presence
     * flags rather than as values, and the set only grows across calls.
     */
    private Set empties = new HashSet();

    /**
     * Item types that become columns. Any suffix starting at "[" is dropped before the lookup.
     */
    private static Set AVAILABLE_TYPES = new HashSet();

    static {
        AVAILABLE_TYPES.add("string");
        AVAILABLE_TYPES.add("empty");
        AVAILABLE_TYPES.add("choice");
        AVAILABLE_TYPES.add("echoice");
        AVAILABLE_TYPES.add("boolean");
        AVAILABLE_TYPES.add("int");
        AVAILABLE_TYPES.add("float");
        AVAILABLE_TYPES.add("long");
        AVAILABLE_TYPES.add("double");
        AVAILABLE_TYPES.add("date");
        AVAILABLE_TYPES.add("dateTime");
        AVAILABLE_TYPES.add("qname");
        AVAILABLE_TYPES.add("referred");
    }

    public String[] getColumns(XMLUIContainer cc) {
        if (cc.getColumnNames().length > 0)
            return cols = cc.getColumnNames();

        ArrayList columns = new ArrayList();
        XMLUIElement[] subItems = cc.getConfigItem();

        for (int i = 0; i < subItems.length; i++) {
            String itemType = subItems[i].getItemType();

            // Only p > 0 strips the suffix, so "choice[a|b]" is looked up as "choice". A type that
            // starts with "[" is kept whole and matches no entry.
            int p = itemType == null ? -1 : itemType.indexOf("[");
            if (p > 0)
                itemType = itemType.substring(0, p);

            if (itemType == null || itemType.trim().length() == 0 || AVAILABLE_TYPES.contains(itemType)) {
                columns.add(subItems[i].getName());
                if (itemType != null && itemType.equals("empty"))
                    empties.add(subItems[i].getName());
            }
        }
        // With no usable sub-item, cols becomes one null entry and the caller gets a single
        // header, "data". getRow reads that null entry as a request for the element's own value.
        if (columns.size() == 0) {
            cols = new String[1];
            return new String[] { "data" };
        }
        return (cols = (String[]) columns.toArray(new String[columns.size()]));
    }

    public String[] getRow(XMLUIContainer cc, Element element) {
        String[] exprs = cc.getColumnExprs();
        if (exprs == null || exprs.length == 0)
            exprs = getColumns(cc);

        // Single-column mode, set up by getColumns when it found no columns.
        if (cols.length == 1 && cols[0] == null) {
            if (cc != null)
                return new String[] { XMLUtil.getValue(element) };
            return new String[] { "" };
        }

        String[] data = new String[exprs.length];
        for (int i = 0; i < exprs.length; i++) {
            String expr = exprs[i];
            boolean empty = false;

            boolean hasElementName = false;

            // @가 붙어있거나 empties에 존재하면 empty tag로 간주
            if (expr.startsWith("@") || empties.contains(expr)) {
                if (expr.startsWith("@"))
                    expr = expr.substring(1);
                empty = true;
            }

            // The walk starts at the row element, and each step follows only the first element of
            // the current context.
            Vector context = new Vector();
            context.add(element);

            boolean reached = true;
            StringTokenizer stk = new StringTokenizer(expr, "/");
            while (stk.hasMoreTokens()) {
                String token = stk.nextToken();

                Element first = (Element) context.get(0);
                // "*" takes all children of that element. "%" asks for an element name. "[a|b]"
                // tries the alternatives from left to right. Any other token goes to
                // XMLUtil.getChildNodes as it stands.
                if (token.equals("*")) {
                    context = XMLUtil.getChildNodes(first);
                } else if (token.equals("%")) {
                    hasElementName = true;
                    break;
                } else {
                    if (token.startsWith("[") && token.endsWith("]")) {
                        StringTokenizer cstk = new StringTokenizer(token.substring(1, token.length() - 1), "|");
                        do {
                            if (!cstk.hasMoreTokens())
                                break;
                            String subexpr = cstk.nextToken().trim();
                            if (subexpr.equals("%")) {
                                hasElementName = true;
                                break;
                            }
                            // An alternative is tried only when the one before it gave null or no
                            // nodes. If every alternative fails, the empty result reaches the
                            // check below.
                            context = XMLUtil.getChildNodes(first, subexpr);
                        } while (context == null || context.size() <= 0);
                    } else
                        context = XMLUtil.getChildNodes(first, token);
                }

                // On a dead end or a bracketed "%", reached is cleared and context falls back to
                // the element this step started from. The cell then reports that element.
                if (context == null || context.size() == 0 || hasElementName) {
                    reached = false;
                    context = new Vector();
                    context.add(first);
                    break;
                }
            }

            if (hasElementName) {
                data[i] = XMLUtil.getName((Element) context.get(0));
            } else if (context == null || context.size() == 0) {
                data[i] = "";
            } else {
                // The values of all context elements are joined with ", ", so two matches valued x
                // and y give "x, y". A null value adds an empty string.
                if (!empty) {
                    StringBuffer buf = new StringBuffer();
                    for (int j = 0; j < context.size(); j++) {
                        String value = XMLUtil.getValue((Element) context.get(j));
                        buf.append((value == null ? "" : value));
                        if (j + 1 < context.size()) {
                            buf.append(", ");
                        }
                    }
                    data[i] = buf.toString();
                } else {
                    // The flag is "true" only if every step found nodes. For example, "@a/b" gives
                    // "false" when the element has no a.
                    if (reached && context.size() > 0)
                        data[i] = "true";
                    else
                        data[i] = "false";
                }
            }
        }
        return data;
    }
}
