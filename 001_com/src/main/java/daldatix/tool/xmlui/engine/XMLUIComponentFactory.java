/*
 * Builds and mounts one UI component for a schema element. A spec string, which is the UI class if
 * non-blank or else the item type, may carry bracketed name=value properties that are split off
 * and later set on the component as bean properties. A named class is instantiated reflectively,
 * and if that yields nothing, the item type picks a built-in widget. The component is then
 * configured, given its validator, initialized against the form and given its content under the
 * parent.
 */
package daldatix.tool.xmlui.engine;

import java.util.Properties;
import java.util.StringTokenizer;

import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.component.IValidator;
import daldatix.tool.xmlui.component.XMLUIBoolean;
import daldatix.tool.xmlui.component.XMLUIChoice;
import daldatix.tool.xmlui.component.XMLUIComponent;
import daldatix.tool.xmlui.component.XMLUIEditableChoice;
import daldatix.tool.xmlui.component.XMLUIEmpty;
import daldatix.tool.xmlui.component.XMLUIQName;
import daldatix.tool.xmlui.component.XMLUIReferredTextField;
import daldatix.tool.xmlui.component.XMLUITextArea;
import daldatix.tool.xmlui.util.BeanUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

public class XMLUIComponentFactory
{
	public static XMLUIComponent createXMLUIComponent( Composite parent , XMLUIEngine engine, IManagedForm managedForm, XMLUIElement element ) {
		String name = element.getName();
		String defaultValue = element.getDefaultValue();
		XMLUIComponent component = null;

        String uiclass = element.getElementUIClass();
        String componentType = element.getItemType();
                
        Properties props = new Properties();
        String target = uiclass;
        // A blank UI class falls back to the item type as the spec to parse.
        if( uiclass == null || uiclass.trim().length() == 0 ) {
            target = componentType;
        }
        if( target != null ) {
            // Example: "textarea[rows=5,wrap=true]" gives properties rows=5 and wrap=true and
            // leaves "textarea"; a spec starting with "[" or not ending in "]" is kept whole.
            if( target.indexOf("[") > 0 && target.endsWith("]") ) {
                String propsString = target.substring( target.indexOf("[") + 1 , target.length()-1 );
                StringTokenizer stk = new StringTokenizer( propsString , "," );
                while( stk.hasMoreTokens() ) {
                    String token= stk.nextToken();
                    int ep = token.indexOf("=");
                    // Tokens without "=" are dropped; only the first "=" splits, so a value may
                    // contain more of them.
                    if( ep < 0 ) 
                        continue;
                    String propname = token.substring(0,ep);
                    String propvalue = token.substring( ep + 1 );
                    props.put( propname , propvalue );
                }
                target = target.substring( 0 , target.indexOf("[") );
            }
            // The stripped spec goes back to the field it came from; the item type is not parsed
            // when a UI class was given.
            if( uiclass != null && uiclass.trim().length() > 0 ) {
                uiclass = target;
            }
            else {
                componentType = target;
            }
        }

        if( uiclass != null ) {
            try {
                // Any failure to load, instantiate or cast the class is swallowed and falls
                // through to the type switch.
                component = (XMLUIComponent)Class.forName( uiclass ).newInstance();
            }
            catch( Exception e ) {
            }
        }
        
        if( component == null ) {
            // This default applies only on the fallback path, so a reflectively built component
            // can receive a null type.
            if( componentType == null )
                componentType = "string";

            if( componentType.equals( "textarea" ) ) {
                component = new XMLUITextArea();
            }
            else if( componentType.equals( "boolean" ) ) {
                component = new XMLUIBoolean();
            }
            else if( componentType.equals( "empty" ) ) {
                component = new XMLUIEmpty();
            }
            else if( componentType.equals( "choice" ) || componentType.equals( "echoice" ) ) {
            	XMLUIChoice choice;
            	if( componentType.equals( "choice" ) )
            	    choice = new XMLUIChoice();
            	else 
            	    choice = new XMLUIEditableChoice();
            	choice.setCandidateValues( element.getCandidateValue() );
            	component = choice;
            }
            else if( componentType.equals( "qname" ) ) {
                component = new XMLUIQName();
            }
            else {
            	// Unknown types, including the default "string", get a referred text field.
            	component = new XMLUIReferredTextField();
            }
        }
        
        component.setEngine( engine );
        component.setXmlUIElement( element );        
        component.setTitle( element.getDisplayName() );
        
        component.setType( componentType );
        component.setName( name );
        
        component.setDefaultValue( defaultValue );
        
        BeanUtil.setProperties( component , props );        

		String readonly = element.getReadonly();
		// Only the exact text "true" disables the component.
		if( readonly != null && readonly.equals("true") )
		    component.setEnabled( false );
		else 
		    component.setEnabled( true );

		component.setConstraints( element );
		
		String validatorString = element.getValidator();
		if( validatorString != null && validatorString.trim().length() > 0 ) {
		    IValidator validator = createValidator( validatorString );
		    if( validator != null )
		        component.setValidator( validator );
		}
		component.initialize( managedForm );
		component.createContent( parent );		

		return component;
	}

	
	private static IValidator createValidator( String validatorString ) {
    	// Example: "V[min=1,max=9]" yields class "V" and parameters min=1 and max=9; without a "]"
    	// after the "[" the whole string is the class name and the parameters stay null.
    	int beg = validatorString.indexOf("[");
    	int end = validatorString.indexOf("]");
    	String className = validatorString;
    	Properties params = null;
    	if( beg <  end ) {
    		className = validatorString.substring( 0, beg );
    		String paramsString = validatorString.substring( beg + 1, end );
    		StringTokenizer stk = new StringTokenizer( paramsString, "," );
    		params = new Properties();
    		while( stk.hasMoreTokens() ) {
    			String token = stk.nextToken();
    			int assign = token.indexOf( "=" );
    			// Unlike component properties, a token whose "=" comes first is dropped as well.
    			if( assign > 0 ){ 
    				String key = token.substring( 0, assign );
    				String value = token.substring( assign + 1 );
    				params.put( key , value );
    			}
    		}
    	}
    	try {
    		IValidator validator = (IValidator) Class.forName( className ).newInstance();
    		validator.setParameters( params );
    		return validator;
    	}
    	catch( Exception e ) {
    	}
    	return null;
	}
}
