/*
 * Tool of the build, part of no plug-in: turns the descriptor editor's plain UI definition files
 * (001_com/xmlui) into the serialized containers of the stand-in schema classes (stubs/jeus) that
 * the editor's XMLUIEngine reads from lib/toolresource0_540.jar.
 */
package com.renmeno.studio.xmlui.generator;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import jeus.tool.xmlui.schema.XMLUIChoice;
import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes, for each definition file &lt;name&gt;.xml of the folder, the jar entry
 * jeus/tool/resource/ui/builder/&lt;name&gt;.conf: its root container, serialized.
 * <p>
 * A definition file is a tree of three elements: <code>container</code> (XMLUIContainer),
 * <code>choice</code> (XMLUIChoice) and <code>item</code> (XMLUIElement). Every attribute sets
 * the bean property of its name (int properties from a number, String[] properties from a list
 * separated by ','); a missing displayName is "message:" and the name. Child containers, choices
 * and items become the configContainer and configItem of their parent, in their order. The files
 * may share parts through XML entities (e.g. a .ent file beside them).
 * <p>
 * Usage: XMLUIGenerator &lt;definition folder&gt; &lt;jar file&gt;
 */
public class XMLUIGenerator {

	private static final String BASE_PACKAGE = "jeus/tool/resource/ui/builder/";

	public static void main(String[] args) throws Exception {
		File[] files = new File(args[0]).listFiles();
		Arrays.sort(files);
		File jar = new File(args[1]);
		jar.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		try {
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (!name.endsWith(".xml")) {
					continue;
				}
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[i])
						.getDocumentElement();
				out.putNextEntry(new JarEntry(BASE_PACKAGE + name.substring(0, name.length() - 4) + ".conf"));
				ObjectOutputStream objects = new ObjectOutputStream(out);
				objects.writeObject(create(root));
				objects.flush();
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * The bean of a definition element, with its children.
	 */
	private static Object create(Element element) throws Exception {
		String kind = element.getTagName();
		Object bean;
		if (kind.equals("container")) {
			bean = new XMLUIContainer();
		} else if (kind.equals("choice")) {
			bean = new XMLUIChoice();
		} else if (kind.equals("item")) {
			bean = new XMLUIElement();
		} else {
			throw new IllegalArgumentException("unknown definition element: " + kind);
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			// The parser marks the elements of an entity file with its xml:base.
			if (!attribute.getName().startsWith("xml:")) {
				set(bean, attribute.getName(), attribute.getValue());
			}
		}
		if (!element.hasAttribute("displayName")) {
			set(bean, "displayName", "message:" + element.getAttribute("name"));
		}
		if (bean instanceof XMLUIContainer) {
			List containers = new ArrayList();
			List items = new ArrayList();
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Object child = create((Element) node);
					if (child instanceof XMLUIElement) {
						items.add(child);
					} else {
						containers.add(child);
					}
				}
			}
			((XMLUIContainer) bean).setConfigContainer((XMLUIContainer[]) containers.toArray(new XMLUIContainer[containers.size()]));
			((XMLUIContainer) bean).setConfigItem((XMLUIElement[]) items.toArray(new XMLUIElement[items.size()]));
		}
		return bean;
	}

	private static void set(Object bean, String property, String value) throws Exception {
		PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			if (descriptors[i].getName().equals(property) && descriptors[i].getWriteMethod() != null) {
				Class type = descriptors[i].getPropertyType();
				Object argument = value;
				if (type == int.class) {
					argument = Integer.valueOf(value);
				} else if (type == String[].class) {
					argument = value.split("\\s*,\\s*");
				}
				descriptors[i].getWriteMethod().invoke(bean, new Object[] { argument });
				return;
			}
		}
		throw new IllegalArgumentException("unknown property of " + bean.getClass().getName() + ": " + property);
	}
}
