/*
 * Stand-in for the application server's client library: the XPath API the descriptor editor
 * queries descriptor trees with.
 */
package jeus.xml.util;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Evaluates XPath 1.0 expressions on DOM nodes. A name with an empty prefix, such as
 * ":enterprise-beans" or ":*", stands for that name in the namespace of the element the expression
 * starts from (the document element when it starts from a document); other prefixes are those
 * declared on the context node, or else on the namespace node.
 */
public interface IXPathAPI {

	/**
	 * @return the first node selected, in document order, or null
	 */
	public Node selectSingleNode(Node contextNode, String xpath) throws TransformerException;

	public Node selectSingleNode(Node contextNode, String xpath, Node namespaceNode) throws TransformerException;

	public NodeList selectNodeList(Node contextNode, String xpath) throws TransformerException;

	public NodeList selectNodeList(Node contextNode, String xpath, Node namespaceNode) throws TransformerException;
}
