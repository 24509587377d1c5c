/*
 * Stand-in for the application server's client library: the binding specifications of the
 * deployment descriptors and their message references, read from this library's resources.
 */
package jeus.deploy.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads jeus/deploy/config/specifications.xml, whose root elements each give a module type
 * (ModuleType.toString(), e.g. "ejb"), the standard descriptor's entry path, and the runtime
 * root element and namespace, with nested bean elements:
 *
 * <pre>
 * &lt;root module="ejb" file="META-INF/ejb-jar.xml" element="jeus-ejb-dd" namespace="..."&gt;
 *   &lt;bean path="enterprise-beans/session|enterprise-beans/entity" key="ejb-name"
 *         ref="beanlist/jeus-bean" field="ejb-name"/&gt;
 * &lt;/root&gt;
 * </pre>
 *
 * and jeus/deploy/config/references.properties, the messages of the UI definitions' display
 * names. Both are read on first use.
 */
public class DConfigBeanSpecificationSource {

	private static final String SPECIFICATIONS = "jeus/deploy/config/specifications.xml";

	private static final String REFERENCES = "jeus/deploy/config/references.properties";

	/**
	 * "module file" -> DConfigBeanRootSpecification
	 */
	private Hashtable specifications;

	private Properties references;

	public DConfigBeanSpecificationSource() {
	}

	/**
	 * @param filename the standard descriptor's entry path, e.g. "WEB-INF/webservices.xml"
	 * @return the specification, or null when there is none for the module type and file
	 */
	public DConfigBeanRootSpecification getDConfigBeanRootSpecification(ModuleType moduleType,
			String filename) {
		if (specifications == null) {
			specifications = loadSpecifications();
		}
		return (DConfigBeanRootSpecification) specifications.get(moduleType + " " + filename);
	}

	/**
	 * The message references: message key -> text.
	 */
	public Properties getReferences() {
		if (references == null) {
			references = new Properties();
			try {
				InputStream in = open(REFERENCES);
				try {
					references.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + REFERENCES + ": " + e.getMessage(), e);
			}
		}
		return references;
	}

	private Hashtable loadSpecifications() {
		Hashtable result = new Hashtable();
		try {
			InputStream in = open(SPECIFICATIONS);
			Document document;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				document = factory.newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element root = (Element) node;
					DConfigBeanRootSpecification specification = new DConfigBeanRootSpecification(
							root.getAttribute("element"), root.getAttribute("namespace"));
					addBeans(specification, root);
					result.put(root.getAttribute("module") + " " + root.getAttribute("file"), specification);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SPECIFICATIONS + ": " + e.getMessage(), e);
		}
		return result;
	}

	private void addBeans(DConfigBeanSpecification parent, Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element bean = (Element) node;
				DConfigBeanSpecification child = new DConfigBeanSpecification(bean.getAttribute("path"),
						new DDBeanReference(bean.getAttribute("key"), bean.getAttribute("ref"), bean.getAttribute("field")));
				addBeans(child, bean);
				parent.addChild(child);
			}
		}
	}

	private InputStream open(String resource) throws IOException {
		InputStream in = DConfigBeanSpecificationSource.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException("resource not found");
		}
		return in;
	}
}
