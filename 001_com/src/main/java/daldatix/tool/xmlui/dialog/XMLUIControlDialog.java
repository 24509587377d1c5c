/*
 * Opens a resizable dialog holding a single form panel built for one container and edits one DOM
 * node through it. open(document) creates the widgets, hands the document to the panel, loads the
 * node given to setElement and blocks. It returns the panel's value after OK and the unchanged
 * input node after cancel.
 */
package daldatix.tool.xmlui.dialog;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIControlFactory;
import daldatix.tool.xmlui.engine.XMLUIEngine;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.IManagedForm;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLUIControlDialog
    extends Dialog
{
    private XMLUIEngine engine;
    
    private IManagedForm managedForm;
    
    private XMLUIContainer container;
    
    /**
     * The input node before open; after OK, the node returned by the panel's getValue, which may
     * be null.
     */
    private Node element;

    private XMLUIControl xmlUIControl;
    
    public XMLUIControlDialog( Shell parentShell, XMLUIEngine engine, IManagedForm form, XMLUIContainer container ) {
        super( parentShell );
        this.engine = engine;
        this.managedForm = form;
        this.container = container;
        setShellStyle( getShellStyle() | SWT.RESIZE );
    }
    
    protected Point getInitialSize()
    {
        // The width is fixed at 550 and the height follows the content.
        return getShell().computeSize( 550, SWT.DEFAULT, true );
    }
    
    protected Control createDialogArea( Composite parent )
    {
        Composite composite = (Composite) super.createDialogArea( parent );
        getShell().setText( container.getDisplayName() );
        GridData gd = new GridData( GridData.FILL_BOTH );        
        composite.setLayoutData( gd );
        GridLayout layout = new GridLayout();
        composite.setLayout( layout );
        xmlUIControl = XMLUIControlFactory.createXMLUIPanel( engine, container, true );
        xmlUIControl.initialize( managedForm );
        xmlUIControl.createContent( composite );
        // Draws the toolkit's borders around form controls inside the composite.
        managedForm.getToolkit().paintBordersFor(composite);        
        return composite;
    }
    
    public void setElement( Node element ) {
        this.element = element;
    }

    protected void update()
    {
        // With no element set, the panel keeps the content createContent gave it.
        if( xmlUIControl != null && element != null ) {               
            xmlUIControl.setElement( element );
            xmlUIControl.refresh();
        }
    }
    
    public Node open( Document document ) {
        // create must come first so xmlUIControl exists when refreshUI and update use it.
        create();
        refreshUI( document );
        update();
        // The result of open is ignored; callers tell OK from cancel only by the returned node.
        super.open();
        return element;
    }
    
    protected void okPressed() {
        try {
            if( xmlUIControl != null )
                element = xmlUIControl.getValue( null );
        }
        catch( RuntimeException e ) {
            MessageDialog errorDialog = new MessageDialog( getShell(), "Error", null, e.getMessage(), MessageDialog.ERROR, 
                                    new String[] { "OK" }, 0 );
            errorDialog.open();            
            return;
        }
        super.okPressed();
    }

    public void refreshUI( Document document )
    {
        if( xmlUIControl != null )
            xmlUIControl.refreshUI( document );
    }
}
