/*
 * Gives one child inspector for each bean element under enterprise-beans in the ejb-jar tree and
 * keeps them until dirty() reports a change. Session elements become EJBXMLInsp objects, entity
 * elements become EntityXMLInsp objects, and any other element becomes a MessageDrivenXMLInsp.
 * Each child gets its ejb-name and two pairs of UI name and path, the standard one under /ejb-jar
 * and the Jeus one under /jeus-ejb-dd/beanlist/jeus-bean. The children locate their own elements
 * later by ejb-name through this parent's trees.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;

import java.util.ArrayList;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.transform.TransformerException;

import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EJBModuleXMLInsp extends ModuleXMLInspector {
    public static final String ENTERPRISE_BEANS = "enterprise-beans";
    public static final String SESSION = "session";
    public static final String ENTITY = "entity";
    public static final String MESSAGE_DRIVEN = "message-driven";

    public static final String BEANLIST = "beanlist";
    public static final String JEUS_BEAN = "jeus-bean";
    public static final String EJB_NAME = "ejb-name";
    public static final String SESSION_TYPE = "session-type";

    public EJBModuleXMLInsp(IDeployUnit deployUnit) {
        super(deployUnit, ModuleType.EJB, "META-INF/ejb-jar.xml");
    }

    public String getJ2eeConfigPath() {
        return "/ejb-jar";
    }

    public String getJ2eeConfigUIName() {
        return "ejb-jar";
    }

    public String getJeusConfigPath() {
        return "/jeus-ejb-dd";
    }

    public String getJeusConfigUIName() {
        return "jeus-ejb-dd";
    }

    /**
     * dirty() is true while children is null, so the first call always builds the list.
     */
    public XMLInspector[] getChildren() {
        if (!dirty()) {
            return children;
        }

        // When no standard tree was loaded, an empty array is returned without touching children
        // or the flag, so each later call tries again.
        if (j2eeElement == null) {
            return new XMLInspector[0];
        }

        ArrayList result = new ArrayList();

        String prefix = j2eeElement.getPrefix();
        if (prefix == null) {
            prefix = "";
        }
        String xpath = "./" + prefix + ":" + ENTERPRISE_BEANS + "/*";

        IXPathAPI xpathAPI = XPathAPIFactory.createXPathAPI();
        try {
            NodeList nodeList = xpathAPI.selectNodeList(j2eeElement, xpath);

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);

                Element ejbNode = XMLUtil.getFirstElement((Element) node,
                        EJB_NAME);

                String ejbName = XMLUtil.getValue(ejbNode);
                XMLInspector ejbInsp;
                // The element's local name picks the kind; any element that is neither session nor
                // entity takes the message-driven branch.
                if (node.getLocalName().equals(SESSION)) {
                    Element sessionType = XMLUtil.getFirstElement(
                            (Element) node, SESSION_TYPE);
                    String type = XMLUtil.getValue(sessionType);
                    // The type joins the session-type text and "SessionBean": "Stateless" gives
                    // "StatelessSessionBean".
                    ejbInsp = new EJBXMLInsp(
                            this,
                            type + "SessionBean",
                            ejbName,
                            new String[][] {
                                    {"ejb-jar", "/ejb-jar/enterprise-beans/$"
                                                + ENTERPRISE_BEANS + "$/"
                                                + SESSION},
                                    {"jeus-ejb-dd", "/jeus-ejb-dd/" + BEANLIST
                                                    + "/" + JEUS_BEAN}});
                } else if (node.getLocalName().equals(ENTITY)) {
                    ejbInsp = new EntityXMLInsp(
                            this,
                            "EntityBean",
                            ejbName,
                            new String[][] {
                                    {"ejb-jar", "/ejb-jar/enterprise-beans/$"
                                                + ENTERPRISE_BEANS + "$/"
                                                + ENTITY},
                                    {"jeus-ejb-dd", "/jeus-ejb-dd/" + BEANLIST
                                                    + "/" + JEUS_BEAN}});
                } else {
                    ejbInsp = new MessageDrivenXMLInsp(
                            this,
                            "MessageDrivenBean",
                            ejbName,
                            new String[][] {
                                    {"ejb-jar", "/ejb-jar/enterprise-beans/$"
                                                + ENTERPRISE_BEANS + "$/"
                                                + MESSAGE_DRIVEN},
                                    {"jeus-ejb-dd", "/jeus-ejb-dd/" + BEANLIST
                                                    + "/" + JEUS_BEAN}});
                }
                result.add(ejbInsp);
            }
        } catch (TransformerException e) {
            // On an XPath failure the error is printed, and children become what was collected
            // before it, possibly nothing.
            e.printStackTrace();
        }
        children = (XMLInspector[]) result
                .toArray(new XMLInspector[result.size()]);
        // Clearing the flag makes later calls return the cached array until a setter or a dirty
        // child marks it again.
        dirty = false;
        return children;
    }

    public String getType() {
        return "EJBModule";
    }

    public String getUniqueId() {
        return "<EJBModule[name='" + getName() + "']>";
    }
}
