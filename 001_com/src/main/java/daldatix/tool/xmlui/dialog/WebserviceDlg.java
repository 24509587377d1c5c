/*
 * Shows a resizable tabbed dialog with one form panel per non-null container and edits a set of
 * DOM elements through them. Panels are registered under their container name, and each element
 * reaches the panel whose name equals its node name. setElements must run before open2, which
 * builds the widgets, loads the two owner documents into two fixed panels, pushes the elements in
 * and blocks; okPressed writes panel values back into the elements and runs the adjuster over the
 * first two.
 */
package daldatix.tool.xmlui.dialog;

import com.renmeno.studio.dd.editor.AdjustmentException;
import com.renmeno.studio.dd.editor.util.RuntimeDDAdjuster;

import java.util.HashMap;
import java.util.Map;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIControlFactory;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.MessageUtil;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.IManagedForm;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebserviceDlg
    extends Dialog
{
    private XMLUIContainer[] containers;

    private XMLUIEngine engine;

    private IManagedForm managedForm;

    /**
     * Container name to its panel, filled while the dialog area is built; update, refreshUI and
     * okPressed look panels up here.
     */
    private Map subXmlUiMap = new HashMap();

    /**
     * Edited in place; indexes 0 and 1 go to the adjuster and to refreshUI, so at least two
     * entries are expected.
     */
    private Node[]             elements;

    private RuntimeDDAdjuster  adjuster;
    
    public WebserviceDlg( Shell parentShell, XMLUIEngine engine, IManagedForm form, RuntimeDDAdjuster adjuster, XMLUIContainer[] containers ) {
        super( parentShell );
        this.engine = engine;
        this.containers = containers;
        this.managedForm = form;
        this.adjuster = adjuster;
        setShellStyle( getShellStyle() | SWT.RESIZE );
    }

    protected Point getInitialSize()
    {
        // Asks the shell for its size at a 550 by 500 hint, with cached layout data flushed.
        return getShell().computeSize( 550, 500, true );
    }

    protected Control createDialogArea( Composite parent )
    {
        getShell().setText( "Webservice" );
        Composite composite = (Composite) super.createDialogArea( parent );
        GridLayout layout = new GridLayout();
        composite.setLayout( layout );
        
        CTabFolder tabFolder = new CTabFolder( composite, SWT.BORDER | SWT.MULTI );
        GridData gd= new GridData( GridData.FILL_BOTH );
        tabFolder.setLayoutData( gd );
        createContainer( tabFolder );
        // Selects the first tab, which exists only when some container is non-null.
        tabFolder.setSelection( 0 );
        
        return composite;
    }
    
    private void createContainer( CTabFolder parent ) {
        for( int i=0; i<containers.length; i++ ) {
            if( containers[i] != null ) {
                CTabItem item = new CTabItem( parent, SWT.NONE );
                item.setText( MessageUtil.getMessage( engine, containers[i].getDisplayName() ) );
                XMLUIControl xmlUIControl = XMLUIControlFactory.createXMLUIPanel( engine, containers[i] );
                // A container name seen again replaces the earlier map entry while both tabs stay.
                subXmlUiMap.put( containers[i].getName(), xmlUIControl );
                xmlUIControl.initialize( managedForm );
                item.setControl( xmlUIControl.createContent( parent ) );
            }
        }
    }
    
    public void setElements( Node[] elements ) {
        this.elements = elements;
        try {
            // Aligns the two owner documents before any panel sees them; a failure is printed and
            // the elements are kept anyway.
            adjuster.adjust( elements[0].getOwnerDocument(), elements[1].getOwnerDocument() );
        }
        catch( AdjustmentException e ) {
            e.printStackTrace();
        }
    }
    
    protected void update()
    {
        // Null elements and elements without a panel of the same name are skipped.
        for( int i=0; i<elements.length; i++ ){ 
	        if( elements[i] != null ) {
	            String name = elements[i].getNodeName();               
	            XMLUIControl xmlUIControl = (XMLUIControl) subXmlUiMap.get( name );
	            if( xmlUIControl != null ) {
                    xmlUIControl.setElement( elements[i] );
	                xmlUIControl.refresh();
	            }
	        }        	
        }
    }
    
    public Node[] open2() {
        // create builds the shell and fills subXmlUiMap, which refreshUI and update read, so it
        // must come first.
        create();
        refreshUI();
        update();
        // Blocks here; OK returns the same array okPressed rewrote, and any other close returns
        // null.
        if( super.open() == Window.OK ) {
            return elements;
        }
        return null;
    }
    
    public void refreshUI() {        
        if( subXmlUiMap == null )
            return;
        // The fixed names bind the first element's document to one panel and the second's to the
        // other; a missing panel is skipped.
        XMLUIControl control = (XMLUIControl) subXmlUiMap.get( "webservices" );
        if( control != null )
            control.refreshUI( elements[0].getOwnerDocument() );
        control = (XMLUIControl) subXmlUiMap.get( "jeus-webservices-dd" );
        if( control != null )
            control.refreshUI( elements[1].getOwnerDocument() );
    }
    
    
    protected void okPressed() {
        try {
        	for( int i=0; i<elements.length; i++ ) {
		        if( elements[i] != null ) {
		            String name = elements[i].getNodeName();
		            XMLUIControl xmlUIControl = (XMLUIControl) subXmlUiMap.get( name );
		            if( xmlUIControl != null ) {
		                // A null value leaves the element untouched; otherwise its children are
		                // replaced by those of the returned element.
		                Node node = xmlUIControl.getValue( null );
		                if( node != null ) {
		                    XMLUtil.replaceChildNodes((Element)elements[i], (Element)node );
		                }
		            }
		        }
        	}
        	try {
        	    // Runs after all replacements so the adjuster sees the edited pair.
        	    adjuster.adjust( (Element)elements[0], (Element)elements[1] );
        	} 
        	catch( AdjustmentException e ) {
        	    e.printStackTrace();
        	}
        }
        catch( RuntimeException e ) {
            MessageDialog errorDialog = new MessageDialog( getShell(), "Error", null, e.getMessage(), MessageDialog.ERROR, 
                                    new String[] { "OK" }, 0 );
            errorDialog.open();
            return;
        }
        super.okPressed();        
    }
}
