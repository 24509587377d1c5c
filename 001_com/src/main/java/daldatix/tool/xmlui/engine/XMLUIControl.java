/*
 * Serves as the base form part for controls that edit one configuration container's DOM element,
 * holding its engine, container, titles and a map of child controls. setElement binds a node, and
 * update() hands each child element to the child control registered under that element's name, so
 * binding cascades down the tree. refreshUI stores a new document and clears the bound element at
 * every level, while refresh and setEnabled fan out through the same child map.
 */
package daldatix.tool.xmlui.engine;

import com.renmeno.studio.dd.editor.editors.pages.DescriptorEditPage;
import com.renmeno.studio.dd.editor.editors.pages.detailparts.XMLUIDetailsPage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import jeus.tool.xmlui.schema.XMLUIChoice;
import jeus.tool.xmlui.schema.XMLUIContainer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.DetailsPart;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XMLUIControl extends AbstractFormPart {
	private XMLUIEngine engine;
	private XMLUIContainer container;
	private String displayName;
	private String name;
	protected Node element;
	/**
	 * Child controls keyed by element name or by a $name$ placeholder key, filled through
	 * setSubUI; the no-argument constructor leaves it null, which is why the fan-out methods check
	 * it.
	 */
	private Map subXmlUiMap;
	private Document doc;
	public XMLUIControl(XMLUIEngine engine, XMLUIContainer container){
		this.engine = engine;
		this.container = container;
		// A null container leaves name and displayName null until the setters run.
		if (container != null){
			this.name = container.getName();
			this.displayName = container.getDisplayName();
		}
		this.subXmlUiMap = new HashMap();
	}
	public XMLUIControl(){
	}
	public abstract Control getControl();
	public abstract Control createContent(Composite parent);
	public abstract Node getValue(Node parentElement);
	public abstract void setValue(Object value);
	
	public ResourceBundle getResourceBundle() {
		return this.engine.getResourceBundle();
	}
	public XMLUIContainer getContainer(){
	    return this.container;
	}
	public XMLUIEngine getEngine() {
		return engine;
	}
	/**
	 * setTitle and setDisplayName write the same field, and getTitle and getDisplayName read it.
	 */
	public void setTitle(String title){
		this.displayName = title;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle(){
		return this.displayName;
	}
	public String getName(){
		return this.name;
	}
	public void setEngine(XMLUIEngine engine){
		this.engine = engine;
	}
	public Node getElement(){
		return this.element;
	}
	public void setElement(Node element){
		this.element = element;
		update();
	}
	protected void update(){
		// resolve $name$ placeholder controls into a lookup by element name
		Map newSubUI = new HashMap();
		// Rebuilt on every call, so controls added with setSubUI since the last binding are picked
		// up.
		findSubControl(subXmlUiMap,newSubUI);
		
		NodeList nodes = this.element.getChildNodes();
		int count = nodes.getLength();
		for ( int i = 0 ; i < count ; i++){
			Node node = nodes.item(i);
			// Only element children are routed; text and comment nodes are skipped. Several
			// children with the same name each reach the same control in document order, so a
			// control that keeps one element ends up with the last of them.
			if ( node.getNodeType() == Node.ELEMENT_NODE){
				String name = node.getNodeName();
				XMLUIControl xmlUIControl = (XMLUIControl)newSubUI.get(name);
				if (xmlUIControl != null){
					xmlUIControl.setElement(node);
				}
			}
		}
	}
	
	/**
	 * Plain keys copy across; a $name$ key either stands for its control or is replaced by that
	 * control's own children. Example: {port: A, $opt$: B}, where B has no children and B's
	 * container is a choice with alternatives x and y, gives {port: A, x: B, y: B}, so a y element
	 * reaches B.
	 */
	protected void findSubControl(Map subUiMap, Map newSubUiMap){
	    Set keySet = subUiMap.keySet();
	    Iterator iter = keySet.iterator();
	    while(iter.hasNext()){
	        String name = (String)iter.next();
	        if(name.startsWith("$")&&name.endsWith("$")){
	            XMLUIControl subControl = (XMLUIControl)subUiMap.get(name);
	            Map map = subControl.getSubXmlUiMap();
	            // A placeholder whose control has a null map adds nothing.
	            if(map!=null){
	               if(map.isEmpty()){
	                   XMLUIContainer uiContainer = subControl.getContainer();
	                   // exclusive subcontainer
	                   if(uiContainer instanceof XMLUIChoice){
	                       XMLUIContainer[] containers = uiContainer.getConfigContainer();
	                   	    for(int i=0; i<containers.length; i++){
	                   	        newSubUiMap.put(containers[i].getName(),subControl);
	                   	    }
	                   }else{
	                       newSubUiMap.put(name,subControl);
	                   }
	               }else{
	                   // A placeholder with children adds nothing under its own key; its children
	                   // are flattened into the same lookup, recursively.
	                   findSubControl(map,newSubUiMap);
	               }
	            }
	        }else{
	            newSubUiMap.put(name,subUiMap.get(name));
	        }
	    }
	}
	public void setSubUI(String name, XMLUIControl control) {
		this.subXmlUiMap.put(name,control);
	}
	
	public XMLUIControl getSubUI(String name) {
		return (XMLUIControl)this.subXmlUiMap.get(name);
	}
	public Map getSubXmlUiMap(){
	    return this.subXmlUiMap;
	}
	public void refreshUI(Document doc){
		setDocument(doc);
		// The old document's node is dropped here; the next setElement binds one from the new
		// document.
		this.element = null;
		if (this.subXmlUiMap == null ){
			return;
		}
		Collection controls = this.subXmlUiMap.values();
		Iterator iter = controls.iterator();
		XMLUIControl control;
		while(iter.hasNext()){
			control = (XMLUIControl)iter.next();
			if ( control == null){
				continue;
			}
			control.refreshUI(doc);
		}
	}
	public void refresh(){
		if (this.subXmlUiMap == null ){
			return;
		}
		Collection controls = this.subXmlUiMap.values();
		Iterator iter = controls.iterator();
		XMLUIControl control;
		while(iter.hasNext()){
			control = (XMLUIControl)iter.next();
			if ( control == null){
				continue;
			}
			control.refresh();
		}
	}
	public void setDocument(Document doc){
		this.doc = doc;
	}
	public Document getDocument(){
		return this.doc;
	}
	/**
	 * Maps null to an empty string and trims anything else, so "  8080 " becomes "8080".
	 */
	protected String convertValue(String value){
		if ( value== null ){
			return "";
		}
		return value.trim();
	}
	public void setEnabled(boolean enable) {
		if (this.subXmlUiMap == null)
			return;
		Collection collection = this.subXmlUiMap.values();
		Iterator iter = collection.iterator();
		while(iter.hasNext()){
			XMLUIControl control = (XMLUIControl)iter.next();
			control.setEnabled(enable);
		}
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Relies on the first managed-form part being a DetailsPart that shows an XMLUIDetailsPage,
	 * and on the form container being a DescriptorEditPage; otherwise the casts throw. Both pages
	 * are flagged before the base part. The base part tells the form, and so the editor, only when
	 * its own flag was clear, and nothing else clears it, so it is cleared first: every change
	 * tells the editor.
	 */
	public void markDirty() {
		DetailsPart detailsPart = (DetailsPart)this.getManagedForm().getParts()[0];
		XMLUIDetailsPage detailsPage = (XMLUIDetailsPage)detailsPart.getCurrentPage();
		detailsPage.setDirty(true);
	    ((DescriptorEditPage)this.getManagedForm().getContainer()).setDirty(true);
	    super.commit(false);
	    super.markDirty();
	}
}
