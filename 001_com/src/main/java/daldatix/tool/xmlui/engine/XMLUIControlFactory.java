/*
 * Builds the control for a configuration container, either from a class named in the container or
 * from its layout. Reflection comes first; when no class is named or creating it fails, the layout
 * string picks a built-in control.
 */
package daldatix.tool.xmlui.engine;

import java.lang.reflect.Constructor;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.control.FlatXMLUIControl;
import daldatix.tool.xmlui.control.ListXMLUIControl;
import daldatix.tool.xmlui.control.TabXMLUIControl;

public class XMLUIControlFactory {
	public static XMLUIControl createXMLUIPanel(XMLUIEngine engine, XMLUIContainer container){
		return createXMLUIPanel(engine, container, false);
	}
	public static XMLUIControl createXMLUIPanel(XMLUIEngine engine, XMLUIContainer container, boolean sub){
		XMLUIControl configControl = null;
		try {
			String uiclass;
			if(sub){
				uiclass =  container.getSubContainerUIClass();
			}else{
				uiclass =  container.getContainerUIClass();
			}
			
			if(uiclass != null){
				Class containerPanelClass = Class.forName(uiclass);
				// The named class must be an XMLUIControl with a public (XMLUIEngine,
				// XMLUIContainer) constructor; any failure is printed and falls through to the
				// layout choice.
				Constructor c = containerPanelClass.getConstructor( new Class[]{XMLUIEngine.class ,XMLUIContainer.class });
				configControl = (XMLUIControl)c.newInstance(new Object[]{engine,container});	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if ( configControl == null) {
		    String layout;
		    
		    if(!sub){
		        layout = container.getLayOut();
		    }else {
		        layout = container.getSubLayOut();
		    }
		    
			if ( layout.equals("tab")){
			    // A tab layout with zero or one child containers gets a flat control; three
			    // children give a TabXMLUIControl.
			    if(container.getConfigContainer().length==1){
			        configControl = new FlatXMLUIControl(engine, container);
			    }else if(container.getConfigContainer().length==0){
			        configControl = new FlatXMLUIControl(engine, container);
			    }else{
			        configControl = new TabXMLUIControl(engine, container);
			    }
			} else if ( layout.equals("list")){
				configControl = new ListXMLUIControl(engine, container);
			} else{
				configControl = new FlatXMLUIControl(engine, container);
			}
		}
		return configControl;
	}
}
