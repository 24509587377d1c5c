package com.renmeno.studio.dd.editor.inspector.xml;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * A node of the deployment descriptor tree, pairing the element from the standard descriptor with
 * the one from the JEUS descriptor. Either element may be null. Implementations shown build unique
 * ids such as "<WebModule[name='w']>", and servlets put their parent's id in front.
 */
public interface XMLInspector {
	
	/** get DOM Element created from non-standard XML for the inspector 
	 * 
	 * @return org.w3c.dom.Element
	 */
	abstract public Element getJeusElement() ;

	/** get DOM Element created from standard XML for the inspector 
	 * 
	 * @return org.w3c.dom.Element
	 */
	abstract public Element getJ2eeElement();

	/** set DOM Element created from non-standard XML for the inspector 
	 */
	abstract public void setJeusElement(Element element);
	
	
	/** set DOM Element created from standard XML for the inspector 
	 */
	abstract public void setJ2eeElement(Element element);
	
	/** return type name of inspector*/
	abstract public String getType();
	
	/** return name of inspector*/
	abstract public String getName();
	
	/** get name of xml for the standard xml    */
	abstract public String getJ2eeConfigUIName();
	
	/**
	 * get name of xml for the non-standard xml
	 * @return name for the xml 
	 */
	abstract public String getJeusConfigUIName();
	
	/** get leaf nodes (tag) corresponding to the j2ee xmls 
	 * 
	 * @return xml path
	 */ 
	abstract public String getJ2eeConfigPath();
	
	/** get leaf nodes (tag) corresponding to the jeus xmls 
	 * 
	 * @return xml path
	 */ 
	abstract public String getJeusConfigPath();
	
	/** return child nodes for the tree 
	 * 
	 * @return XMLInspector[]
	 */
	abstract public XMLInspector[] getChildren();
	
	/** return unique id(formatted string) for the inspector
	 * 
	 *@return String
	 */
	abstract public String getUniqueId();
	
	/** a hash-map that contains all of possible values 
	 * 	    with its key to get them easily                  */
	abstract public Map getSymbols();
	
	/**
	 * return is dirty
	 * 
	 * @return boolean
	 */
	abstract public boolean dirty();
	
}
