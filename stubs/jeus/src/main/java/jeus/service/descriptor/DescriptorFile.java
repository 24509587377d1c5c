/*
 * Stand-in for the application server's client library: the common part of the deployment
 * descriptor files, standard (jeus.deploy.io) and runtime (jeus.deploy.io.runtime).
 */
package jeus.service.descriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A kind of deployment descriptor, known by the namespace of its schema-based form.
 */
public abstract class DescriptorFile {

	/**
	 * The namespace of the J2EE 1.4 standard descriptors.
	 */
	protected static final String J2EE_NAMESPACE = "http://java.sun.com/xml/ns/j2ee";

	/**
	 * The namespace of the runtime descriptors.
	 */
	protected static final String RUNTIME_NAMESPACE = "http://www.tmaxsoft.com/xml/ns/jeus";

	private String namespace;

	private String version;

	/**
	 * @param namespace the namespace of the schema-based form
	 * @param version the schema version written on a converted root, or null for none
	 */
	protected DescriptorFile(String namespace, String version) {
		this.namespace = namespace;
		this.version = version;
	}

	/**
	 * Gives the descriptor read from in in its schema-based form. A descriptor whose root is in a
	 * namespace passes through unchanged. An old DTD-based one, with no namespace, comes back
	 * without its DOCTYPE, every element put into this kind's namespace, and a standard root given
	 * the schema version when it has none. Elements keep their order and content.
	 *
	 * @throws IOException when in cannot be read or holds no well-formed XML
	 */
	public InputStream getSchemaBasedStream(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bout.write(buffer, 0, n);
		}
		byte[] content = bout.toByteArray();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The DTD of an old descriptor is not fetched.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(content));

			Element root = document.getDocumentElement();
			if (root.getNamespaceURI() != null) {
				return new ByteArrayInputStream(content);
			}

			Document converted = builder.newDocument();
			Element newRoot = (Element) copy(converted, root);
			newRoot.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE, namespace);
			if (version != null && !newRoot.hasAttribute("version")) {
				newRoot.setAttribute("version", version);
			}
			converted.appendChild(newRoot);

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(converted), new StreamResult(out));
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Copies node into document, elements put into this kind's namespace.
	 */
	private Node copy(Document document, Node node) {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return document.importNode(node, true);
		}
		Element element = document.createElementNS(namespace, node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())) {
				continue;
			}
			element.setAttributeNS(attribute.getNamespaceURI(), attribute.getName(), attribute.getValue());
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			element.appendChild(copy(document, child));
		}
		return element;
	}
}
