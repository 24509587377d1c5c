/*
 * Holds DOM helpers for building, reading, serializing and reordering XML, plus archive paths of
 * deployment descriptors by module type. The four-argument writeDocument serializes a document
 * into memory and passes it through the descriptor file's schema-based stream. It then reparses
 * the result with external entities disabled, sorts elements with an ElementOrderTable and writes
 * the result out. validateStandardDDFile and validateJeusDDFile map a module type to an archive
 * entry and hand it to validateDDFile. validateDDFile parses and sorts the entry, picking the
 * order table by whether the root element has a namespace.
 */
package daldatix.tool.xmlui.util;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.deploy.archivist.AbstractArchive;
import jeus.service.descriptor.DescriptorFile;
import jeus.xml.util.ElementOrderTable;
import jeus.xml.util.ElementOrderTableSource;
import jeus.xml.util.ElementSort;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {

	/** 
	 * target Element의 모든 Child Node들을 제거하고, Source Node의 모든 Child Node들을
	 * 복제하여 붙인다.
	 * @param target
	 * @param source
	 */
	public static void replaceChildNodes(Element target, Element source) {
		
		Node child = target.getFirstChild();
		while(child != null) {
			Node oldChild = child;
			// The next sibling must be read before removal, because a detached node has no
			// siblings and the loop would stop after the first child.
			child = oldChild.getNextSibling();
			target.removeChild(oldChild);
		}
		
		child = source.getFirstChild();
		while(child != null) {
			Node newChild = child;
			child = newChild.getNextSibling();
			// Deep clones leave source's children in place. Appending the originals would move
			// them and cut the sibling walk short. The clones keep source's owner document, so
			// both elements need the same owner document for appendChild to accept them.
			target.appendChild(newChild.cloneNode(true));
		}
		
	}
	
	/** 
	 * Element 를 Stream 에 쓴다.
	 * @param element
	 * @param out
	 * @return
	 */
	public static boolean writeElement(Element element, OutputStream out) {
		
		if(element == null || out == null) return false;
		
		// Only the element's subtree is serialized, indented, using the owner document's output
		// settings. An IOException prints a stack trace and yields false.
		Document doc = element.getOwnerDocument();
		OutputFormat format = new OutputFormat(doc);
		format.setIndenting(true);
		
		XMLSerializer ser = new XMLSerializer(format);
		ser.setOutputByteStream(out);
		
		try {
			ser.serialize(element);
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// True once both arguments are non-null and the element is written.
		return true;
	}

	/**
	 * Document 를 outputStream 에 쓴다.
	 * @param document the Document to be written
	 * @param out OutputStream
	 * @param descFile DescriptorFile
	 * @throws Exception
	 */
	public static void writeDocument(Document document, OutputStream out, DescriptorFile descFile, ElementOrderTable t)
		throws Exception {
			
		// A null document or stream returns without writing anything, while descFile must be
		// non-null.
		if(document == null || out == null) return;
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		writeDocument(document, bout);
		
		ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
		
		// The in-memory round trip lets the descriptor file rewrite the serialized bytes against
		// its schema before they are parsed again.
		InputStream xin = descFile.getSchemaBasedStream(bin);
		
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setNamespaceAware(true);
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    
	    // Only the local variable is reassigned. The caller's Document stays unsorted, and only
	    // out receives the sorted copy.
	    document = builder.parse(xin);
		
		ElementSort.sort(document, t);
		
		writeDocument(document, out);
	}
	
	/**
	 * Document 를 Stream 에 쓴다.
	 * @param doc
	 * @param out
	 */
	public static void writeDocument(Document doc, OutputStream out) throws IOException {
		
		// Unlike writeElement, an IOException here propagates to the caller.
		OutputFormat format = new OutputFormat(doc);
		format.setIndenting(true);
			
		XMLSerializer ser = new XMLSerializer(format);
		ser.setOutputByteStream(out);
			
		ser.serialize(doc);
	}
	
	/**
	 * For an element, text is returned only when the first child is a text node. For example,
	 * <a>hi<b/></a> gives "hi". For <a><b/>hi</a>, control falls to getNodeValue, which DOM
	 * defines as null for elements.
	 */
	public static String getValue(Node node) {
		
		if(node == null) return null;
		
		switch(node.getNodeType()) {
			case Node.ELEMENT_NODE : {
				Node first = node.getFirstChild();
				if(first != null && first.getNodeType() == Node.TEXT_NODE) {
					return first.getNodeValue();
				}
				break;
			}
		
			case Node.ATTRIBUTE_NODE : {
			  return node.getNodeValue();
			}
		}
		
		return node.getNodeValue();
	}
	
	/**
	 * For an element, the first child is replaced whatever its type, so later children stay. For
	 * example, setting "v" on <a><b/>x</a> leaves the text nodes "v" and "x". Node types other
	 * than element and attribute are ignored.
	 */
	public static void setValue(Node node, String value) {
		
		if(node == null) return;
		
		switch(node.getNodeType()) {
			case Node.ELEMENT_NODE : {
				Node first = node.getFirstChild();
			    Node text = node.getOwnerDocument().createTextNode(value);
			    
			    if(first == null) node.appendChild(text);
			    else node.replaceChild(text, first);
			    
				break;
			}
		
			case Node.ATTRIBUTE_NODE : {
			  node.setNodeValue(value);
			  break;
			}
		}
	}

	/**
	 * With prefix "ns", value "Foo" and uri U, the result is <name xmlns:ns="U">ns:Foo</name>. A
	 * null prefix gives the text "Foo" and a default xmlns declaration.
	 */
	public static Element createQName(Document doc, String namespaceURI, String  prefix, String name, String value) {
		Element element = createElement(doc, name, ((prefix == null)?"":prefix+":") + value);
		element.setAttribute("xmlns"+((prefix == null)?"":":"+prefix), namespaceURI);
		return element;
	}
	
	public static Element createElement(Document doc, String name, String value) {
		
		if(doc == null) return null;
		
		Element element = createElement(doc, name);
		Node data = doc.createTextNode(value);
		element.appendChild(data);
		
		return element;
	}
	
	/**
	 * The new element inherits the root element's namespace and prefix. Under <j:app xmlns:j="U">,
	 * the name "item" becomes createElementNS(U, "j:item"). A document with no root, or a root
	 * without a namespace, gets a plain element.
	 */
	public static Element createElement(Document doc, String name) {
		
		if(doc == null) return null;
		
		Element docElement = doc.getDocumentElement();
		
		String namespaceURI = null;
		String prefix = null;
		
		if(docElement != null) {
			namespaceURI = docElement.getNamespaceURI();
			prefix = docElement.getPrefix();
		}
		
		Element element;
		
		if(namespaceURI != null) {
			element = doc.createElementNS(namespaceURI, ((prefix == null)?"":prefix+":") + name);
		} else {
			element = doc.createElement(name);
		}
		
		return element;
	}
	
	/**
	 * Serializes to indented UTF-8 text. A null element gives "" and an IOException gives null.
	 */
	public static String unmarshall(Element element) {
		
		if(element == null) return "";
		
		XMLSerializer serializer = new XMLSerializer(
			new OutputFormat(element.getOwnerDocument(), "UTF-8", true));
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		serializer.setOutputByteStream(bout);
		
		try {
			serializer.serialize(element);
			return bout.toString("UTF-8");
		} catch(IOException e) {
			return null;
		}
	}

	/**
	 * Collects only direct element children, and only those in the parent's namespace. A parent
	 * without a namespace accepts every element child.
	 */
	public static Vector getChildNodes(Element element) {
		
		if(element == null) return new Vector();
		
		NodeList list = element.getChildNodes();
		String namespaceURI = element.getNamespaceURI();
		
		Vector vct = new Vector();
		for(int i = 0; i < list.getLength(); i++) {
			
			Node node = list.item(i);
			
			if((node.getNodeType() == Node.ELEMENT_NODE)) {
				if(namespaceURI == null || namespaceURI.equals(node.getNamespaceURI())) {
					vct.add(node);
				}
			}
		}
		return vct;
	}

	/**
	 * getElementsByTagName searches all descendants in document order, not just direct children. A
	 * namespaced parent matches the local name within its own namespace.
	 */
	public static Vector getChildNodes(Element element, String name) {
		
		if(element == null) return new Vector();
		
		NodeList list;
		
		if(element.getNamespaceURI() == null) list = element.getElementsByTagName(name);
		else list = element.getElementsByTagNameNS(element.getNamespaceURI(), name);
		
		Vector vct = new Vector();
			
		for(int i = 0; i < list.getLength(); i++) vct.add(list.item(i));

		return vct;
	}
	
	/**
	 * The local name is used when a namespace is present, so "j:item" and "item" compare equal.
	 * Otherwise the full node name is returned.
	 */
	public static String getName(Node node) {
		
		if(node == null) return null;
		
		if(node.getNamespaceURI() != null) return node.getLocalName();
		else return node.getNodeName();
	}
	
	/**
	 * Groups direct same-namespace children by name, each group in document order. For example,
	 * <r><a/><b/><a/></r> maps a to [a, a] and b to [b].
	 */
	public static Hashtable getElementMapping(Element e) {
		
		if(e == null) return new Hashtable();
		
		Vector vct = getChildNodes(e);
		
		Hashtable hashtable = new Hashtable();
	
		for(int i = 0 ; i < vct.size(); i++) {
			
			Element element = (Element) vct.get(i);
			
			String name = getName(element);
			
			if(hashtable.containsKey(name)) {
				
				((Vector) hashtable.get(name)).add(element);
				
			} else {
				
				Vector v = new Vector();
				v.add(element);
				hashtable.put(name, v);
			}
		}
		
		return hashtable;
	}
	
	
	/**
	 * Nodes that already have a parent are moved, not copied. Each entry must be a Node.
	 */
	public static void appendChildNodes(Element element, Vector children) {
		
		if(element == null) return;
		
		for(int i = 0; i < children.size(); i++) 
			element.appendChild((Node) children.get(i));
	}
	
	/**
	 * The first match may be a nested descendant rather than a direct child, because
	 * getChildNodes(element, name) searches the whole subtree.
	 */
	public static Element getFirstElement(Element element, String name) {
		
		if(element == null) return null;
		
		Vector vct = getChildNodes(element, name);
		
		if(vct.size() > 0) return (Element) vct.get(0);
		else return null;
	}
	
	public static String getFirstElementValue(Element element, String name) {
		
		if(element == null) return null;
		
		element = getFirstElement(element, name);
		
		if(element == null) return null;
		
		return getValue(element);
	}

	
	/**
	 * Any child node counts, including whitespace text, so <a> </a> gives true.
	 */
	public static boolean hasChildren(Element element) {
		
		if(element == null) return false;
		
		if(element.getChildNodes().getLength() > 0) return true;
		
		return false;
	}
	
	
	/**
	 * Module types other than the five listed give null.
	 */
	public static String getStandardDDFilePath(ModuleType moduleType) {
		
		String ddEntry = null;
		
		if(moduleType.equals(ModuleType.EAR)) {
			ddEntry = "META-INF/application.xml";
		} else if(moduleType.equals(ModuleType.EJB)) {
			ddEntry = "META-INF/ejb-jar.xml";
		} else if(moduleType.equals(ModuleType.WAR)) {
			ddEntry = "WEB-INF/web.xml";
		} else if(moduleType.equals(ModuleType.RAR)) {
			ddEntry = "META-INF/ra.xml";
		} else if(moduleType.equals(ModuleType.CAR)) {
			ddEntry = "META-INF/application-client.xml";
		}
		
		return ddEntry;
	}
	
	
	/**
	 * Gives the server-specific descriptor path for the same module types. Other types give null.
	 */
	public static String getJeusDDFilePath(ModuleType moduleType) {
		
		String ddEntry = null;
		
		if(moduleType.equals(ModuleType.EAR)) {
			ddEntry = "META-INF/jeus-application-dd.xml";
		} else if(moduleType.equals(ModuleType.EJB)) {
			ddEntry = "META-INF/jeus-ejb-dd.xml";
		} else if(moduleType.equals(ModuleType.WAR)) {
			ddEntry = "WEB-INF/jeus-web-dd.xml";
		} else if(moduleType.equals(ModuleType.RAR)) {
			ddEntry = "META-INF/jeus-connector-dd.xml";
		} else if(moduleType.equals(ModuleType.CAR)) {
			ddEntry = "META-INF/jeus-client-dd.xml";
		}
		
		return ddEntry;
	}
	
	
	public static void validateStandardDDFile(AbstractArchive archive, ModuleType moduleType, ElementOrderTableSource elementOrderSrc) throws Exception {
		
		String path = getStandardDDFilePath(moduleType);
		
		validateDDFile(archive, path, elementOrderSrc, "http://java.sun.com/xml/ns/j2ee");
	}
	
	
	public static void validateJeusDDFile(AbstractArchive archive, ModuleType moduleType, ElementOrderTableSource elementOrderSrc) throws Exception {
		
		String path = getJeusDDFilePath(moduleType);
			
		validateDDFile(archive, path, elementOrderSrc, "http://www.tmaxsoft.com/xml/ns/jeus");
	}
	
	/**
	 * The entry is looked up with a leading "/". A missing entry throws FileNotFoundException, and
	 * the stream is closed even when parsing fails. Validation consists of parsing and sorting
	 * without an exception, because the sorted document is not written anywhere.
	 */
	private static void validateDDFile(
		AbstractArchive archive, 
		String ddEntry, 
		ElementOrderTableSource elementOrderSrc,
		String namespaceUri) throws Exception {
			
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        DocumentBuilder builder = factory.newDocumentBuilder();
        
        ElementOrderTable t;
        
        InputStream is = archive.getEntry("/" + ddEntry);
        if(is == null) throw new FileNotFoundException("FileNotFound:" + ddEntry);
        
        Document document;
        try {
            document = builder.parse(is);
        } finally {
            is.close();
        }
        
        // A root without a namespace gets its table by root name under the given default
        // namespace. Otherwise the document itself selects the table.
        if (document.getDocumentElement().getNamespaceURI() == null)
                t = elementOrderSrc.getElementOrderTable(document.getDocumentElement().getNodeName(), namespaceUri);
        else
                t = elementOrderSrc.getElementOrderTable(document);
        
        ElementSort.sort(document, t);
	}
	
	public static void validateDDFile(Document document, ElementOrderTable t) throws Exception {
        ElementSort.sort(document, t);
	}
	
	/**
	 * Uses the same table selection rule as validateDDFile, so callers can get the table without
	 * parsing an archive.
	 */
	public static ElementOrderTable getElementOrderTable(ElementOrderTableSource tsrc, Document document, String namespace) {
        ElementOrderTable t;
        
        if (document.getDocumentElement().getNamespaceURI() == null)
            t = tsrc.getElementOrderTable(document.getDocumentElement().getNodeName(), namespace);
        else
            t = tsrc.getElementOrderTable(document);
        
        return t;
	}

	
	/**
	 * Parses namespace-aware and non-validating, and returns the root element. Exceptions
	 * propagate unchanged, and the stream is left open for the caller to close.
	 */
	public static Element getDescriptorElement(InputStream is) throws Exception {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        factory.setNamespaceAware(true);
	        factory.setValidating(false);
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	
	        Document document = builder.parse(is);
          return document.getDocumentElement();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
