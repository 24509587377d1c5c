/*
 * Brings a runtime descriptor tree in line with its standard descriptor tree, following the child
 * specifications of a DConfigBeanRootSpecification. The entry points check the runtime root's
 * local name and namespace against the root spec, then recurse spec by spec. For each standard
 * element a spec selects, its key value is read, and the runtime element holding that value is
 * found or built along the reference path; the recursion then descends into the pair. Afterwards,
 * runtime elements at that path whose key field matches no matched element are removed. The
 * runtime document changes in place.
 */
package com.renmeno.studio.dd.editor.util;

import com.renmeno.studio.dd.editor.AdjustmentException;
import com.renmeno.studio.dd.editor.inspector.xml.EJBModuleXMLInsp;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.xml.transform.TransformerException;

import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.config.DConfigBeanRootSpecification;
import jeus.deploy.config.DConfigBeanSpecification;
import jeus.deploy.config.DDBeanReference;
import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * jeus runtime dd를 j2ee dd의 변경사항이 반영되도록 조정하는 작업클래스이다.
 * 
 * 변경사항이 반영되는 자세한 설명은 DConfigBeanRootSpecification 클래스를 참고한다.
 * 
 */
public class RuntimeDDAdjuster {

    /**
     * DConfigBeanRootSpecification 객체 
     */
    private DConfigBeanRootSpecification rootspec;

    /**
     * The root spec supplies the root name and namespace checked in adjust(Element, Element) and
     * the top of the spec tree walked there.
     */
    public RuntimeDDAdjuster(DConfigBeanRootSpecification specification) {
        this.rootspec = specification;
    }

    /**
     * j2ee의 dom tree(document)와 runtime dd tree(document)의 bindming을 수행한다.
     * 
     * 
     * @param j2eeDocument
     * @param jeusDocument
     * @throws AdjustmentException
     */
    public void adjust(Document j2eeDocument, Document jeusDocument) throws AdjustmentException {
        Element j2ee = j2eeDocument.getDocumentElement();
        Element jeus = jeusDocument.getDocumentElement();
        adjust(j2ee, jeus);
    }
    
    public void adjust(Element j2ee, Element jeus) throws AdjustmentException {
        
        // A null runtime root, or one whose local name differs from the spec's root element, stops
        // the adjustment before anything is changed.
        if(jeus == null || !rootspec.getRootElement().equals(jeus.getLocalName())) {
            throw new AdjustmentException("j2ee document element's local name must be '" 
                                        + rootspec.getRootElement() 
                                        + "'.");
        }
        // The namespace must match exactly; a root with no namespace has a null URI and fails
        // here.
        if(!rootspec.getNamespace().equals(jeus.getNamespaceURI())) {
            throw new AdjustmentException("j2ee document element's namespace URI must be '" 
                    + rootspec.getNamespace() 
                    + "'.");
        }

        // One XPath helper per document is made here and reused through the whole recursion.
        IXPathAPI j2eeAPI = XPathAPIFactory.createXPathAPI();
        IXPathAPI jeusAPI = XPathAPIFactory.createXPathAPI();
        
        adjust(rootspec, j2ee, jeus, j2eeAPI, jeusAPI);
    }

    /**
     * J2EE의 하위 element와 jeus runtime dd의 하위 element와의 binding 작업을 수행한다.
     * 
     * @param parentspec j2ee parent element serializer specification
     * @param j2eeElement j2ee parent element
     * @param jeusElement jeus runtime dd parent element
     * @throws AdjustmentException
     */
    public void adjust(DConfigBeanSpecification parentspec, 
                       Element j2eeElement, 
                       Element jeusElement) throws AdjustmentException {

        // Makes fresh XPath helpers on each call and skips the root checks, so any subtree can be
        // adjusted directly.
        adjust(parentspec,
            j2eeElement,
            jeusElement,
            XPathAPIFactory.createXPathAPI(),
            XPathAPIFactory.createXPathAPI());
    }
    
    public void adjust(DConfigBeanSpecification parentspec, 
                       Element j2eeElement, 
                       Element jeusElement,
                       IXPathAPI j2eeAPI,
                       IXPathAPI jeusAPI) throws AdjustmentException {

        //----------------------------------------------------------------------
        // 1. Find all possible j2ee elements for current spec.
        //----------------------------------------------------------------------
        DConfigBeanSpecification[] specs = parentspec.getChildren();
        // A spec with no children ends the recursion at this level.
        if(specs == null)
            return;

        for(int i=0;i<specs.length;i++) {
            DConfigBeanSpecification spec = specs[i];
            String xpath = spec.getDDBeanXPath(j2eeElement);
            try {

                NodeList nodeList = j2eeAPI.selectNodeList(j2eeElement,
                                                        xpath,
                                                        j2eeElement.getOwnerDocument());

                List matchedList = new ArrayList();

                for(int n=0;n<nodeList.getLength();n++) {
                    // Each selected node is cast to Element, so the spec's XPath must select
                    // elements only, or a ClassCastException follows.
                    Element snode = (Element)nodeList.item(n);

                    // Only the first reference is used; it gives the key path in the standard tree
                    // and the find, path and field expressions for the runtime tree.
                    DDBeanReference[] refs = spec.getDDBeanReferences();

                    //--------------------------------------------------------------
                    // 2. j2ee의 key element를 찾는다.
                    //--------------------------------------------------------------
                    String sxpath = refs[0].getSrcXPath(j2eeElement);
                    Element svnode = (Element)j2eeAPI.selectSingleNode(snode, sxpath, 
                    		j2eeElement.getOwnerDocument());
                    // A selected standard element without its key child aborts the whole
                    // adjustment, and changes already made stay in place.
                    if(svnode == null) {
                        throw new AdjustmentException(
                            "J2EE element must have " + sxpath + " element.");
                    }

                    String rvalue = XMLUtil.getValue(svnode);

                    //--------------------------------------------------------------
                    // 3. j2ee의 key element에 대응하는 runtime dd의 element를 검색한다.
                    //--------------------------------------------------------------
                    String fxpath = "./" + refs[0].getRefFindXPath(jeusElement.getNamespaceURI(), jeusElement.getPrefix());

                    // The placeholder named after the key element is replaced by its text: with a
                    // key element named name holding Foo, each ${name} in the find path becomes
                    // Foo. quoteReplacement keeps any $ or \ in the value literal.
                    fxpath = fxpath.replaceAll("\\$\\{" + svnode.getLocalName() + "\\}", Matcher.quoteReplacement(rvalue));
                    // A null result means no runtime element holds this key value yet.
                    Element rnode = (Element)jeusAPI.selectSingleNode(jeusElement, fxpath, jeusElement.getOwnerDocument());

                    String rxpath = refs[0].getRefXPath(jeusElement.getNamespaceURI(), jeusElement.getPrefix());
                    String rfield = refs[0].getRefField(jeusElement.getNamespaceURI(), jeusElement.getPrefix());

                    //--------------------------------------------------------------
                    // 4. 3에서 발견되지 않으면, j2ee element를 토대로 runtime dd element를 생성한다.
                    //--------------------------------------------------------------
                    if(rnode == null) {
                        // A leading colon is stripped so the field can serve as an element name:
                        // ":name" becomes "name".
                        if(rfield.startsWith(":"))
                            rfield = rfield.substring(1);
                         
                        // One step per slash-separated token: existing intermediate children are
                        // reused, and the last step is always created, so for "a/b" an existing a
                        // is kept and a new b is appended.
                        StringTokenizer stk = new StringTokenizer(rxpath, "/");

                        Node parent = jeusElement;
                        while(stk.hasMoreTokens()) {
                            String token = stk.nextToken();
                            parent = findOrCreate(parent, token, stk.hasMoreTokens() == false);
                        }

                        // 실제 tag를 생성하는 부분
                        Document document = parent.getOwnerDocument();
                        // The new key field element takes the parent's namespace URI.
                        Node child = document.createElementNS(parent.getNamespaceURI(), rfield);

                        //----------------------------------------------------------
                        // 5. j2ee의 key element값을 runtime dd elemnet에 삽입한다.
                        //----------------------------------------------------------
                        child.appendChild(document.createTextNode(rvalue));
                        parent.appendChild(child);
                        // rnode becomes the element built at the end of the path, the one holding
                        // the new key field; the recursion and the cleanup below work on it.
                        rnode = (Element)child.getParentNode();
                    } else {
                        jeusAPI.selectSingleNode(jeusElement,
                                                 fxpath + "/" + rfield, 
                                                 jeusElement.getOwnerDocument());
                    }
                    //--------------------------------------------------------------
                    // 6. 매칭된 runtime dd element를 기록하고 하위 element를 조정한다.
                    //--------------------------------------------------------------
                    matchedList.add(rnode);
                    // Each subtree is adjusted before the next standard element, so this level's
                    // cleanup runs only after all of them are done.
                    adjust(spec, snode, rnode, j2eeAPI, jeusAPI);
                }

                //--------------------------------------------------------------
                // 7. runtime dd에서 j2ee element와 매칭되지 않은 element를 삭제한다.
                //--------------------------------------------------------------
                DDBeanReference[] refs = spec.getDDBeanReferences();

                // The field name drops everything up to the first colon, so ":name" and "p:name"
                // both become "name"; with no colon, indexOf gives -1 and the name stays whole.
                String rxpath = refs[0].getRefXPath(jeusElement.getNamespaceURI(), jeusElement.getPrefix());
                String rfield = refs[0].getRefField(jeusElement.getNamespaceURI(), jeusElement.getPrefix());
                rfield = rfield.substring(rfield.indexOf(":")+1);

                // Every runtime element at the reference path under this parent is a candidate for
                // removal.
                NodeList targetList 
                    = jeusAPI.selectNodeList(jeusElement,
                                            "./" + rxpath,                        
                                            jeusElement.getOwnerDocument());

                for(int t=0;t<targetList.getLength();t++) {
                    Node node = targetList.item(t);
                    // A candidate stays only if its key field value equals that of an element
                    // matched at this level; nodes are compared by value, not identity.
                    if(containsNode(matchedList, node, rfield) == false)
                    {
                        // The parent check skips nodes that are already detached.
                        if(node.getParentNode() != null)
                            node.getParentNode().removeChild(node);
                    }
                }
            } catch(TransformerException e) {
                // An XPath failure for one spec is printed and skipped, and the remaining sibling
                // specs are still processed.
                System.err.println(xpath);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true at the first matched element whose first rfield child has the same non-null
     * value as the target's; per-element errors are printed and count as no match.
     */
    private boolean containsNode(List matchedList, Node target, String rfield) {
        for(int i=0;i<matchedList.size();i++) {
            Node src = (Node)matchedList.get(i);
            try {
                String srcValue = XMLUtil.getFirstElementValue((Element)src, rfield);
                String targetValue = XMLUtil.getFirstElementValue((Element)target, rfield);
                if(srcValue != null && srcValue.equals(targetValue)) {
                    return true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Intermediate steps look only at direct children and match on node name, including any
     * prefix; a leaf step always appends a new element.
     */
    private Node findOrCreate(Node parent, String name, boolean leaf) {
        if(name.startsWith(":"))
            name = name.substring(1);

        if(!leaf) {
            NodeList nodeList = parent.getChildNodes();
            for(int i=0;i<nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if(node.getNodeName().equals(name)) {
                    return node;
                }
            }
        }

        Document document = parent.getOwnerDocument();
        Node child = document.createElementNS(parent.getNamespaceURI(), name);
        parent.appendChild(child);
        return child;
    }

    /**
     * Test entry point: opens one EJB archive from a fixed local directory, takes its standard
     * root through EJBModuleXMLInsp and prints how many ejb-ref and ejb-local-ref elements sit
     * under the beans.
     */
    public static void main(String[] args) throws Exception {
        EJBModuleDescriptor descriptor = 
            new EJBModuleDescriptor(
                FileArchiveFactory.openArchiveStatic("d:/projects/jeus5/jeus5/webhome/" +
                        "example_default/customer_ejb/customer_ejb"));

        EJBModuleXMLInsp insp = new EJBModuleXMLInsp(descriptor);

        Element j2eeElement = insp.getJ2eeElement();

        //----------------------------------------------------------------------
        // 1. 모든 EJB의 ejb-ref, ejb-local-ref Element를 구한다.
        //----------------------------------------------------------------------
        IXPathAPI  xpathAPI = XPathAPIFactory.createXPathAPI();

        NodeList nodeList = xpathAPI.selectNodeList(
        		j2eeElement, 
			"./:enterprise-beans/:*/:*[name()='ejb-ref' or name()='ejb-local-ref']");
        System.err.println(nodeList.getLength());
    }

}
