/*
 * Edits a choice element: a centered row of radio buttons picks which of several alternative sub
 * panels is shown and which one supplies the value. Each config item and each sub container
 * becomes a named page in a scrolled page book plus a radio button whose data is that name, and
 * the same name keys the sub-UI map. Selecting a radio flips the page and marks the form dirty.
 * refresh selects the alternative whose sub control holds an element, and getValue asks only the
 * selected alternative for its node.
 */
package daldatix.tool.xmlui.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.control.FlatXMLUIControl;
import daldatix.tool.xmlui.util.MessageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;
import org.w3c.dom.Node;

public class ChoiceXMLUIControl
    extends XMLUIControl
{
    private ScrolledPageBook sub;
    
    /**
     * Radio buttons in creation order, config items first and then sub containers; the first one
     * is selected at build time.
     */
    private ArrayList buttonList = new ArrayList();
    
    public ChoiceXMLUIControl( XMLUIEngine engine, XMLUIContainer container ) {
        super( engine, container );
    }

    public Control getControl()
    {
        return null;
    }

    public Control createContent( Composite parent )
    {
        FormToolkit toolkit = getManagedForm().getToolkit();
        Composite composite = toolkit.createComposite( parent );
        GridData gd = new GridData( GridData.FILL_BOTH );
        // Spans two columns of the parent grid and keeps at least 80 pixels of height.
        gd.horizontalSpan = 2;
        gd.minimumHeight = 80;
        composite.setLayoutData( gd );
        
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        composite.setLayout( layout );
        
        Composite main = toolkit.createComposite( composite );
        gd = new GridData( GridData.FILL_HORIZONTAL );
        // Centers the radio row horizontally.
        gd.horizontalAlignment = GridData.CENTER;
        main.setLayoutData( gd );
        RowLayout rowLayout = new RowLayout();
        rowLayout.pack = false;
        
        main.setLayout( rowLayout );

        // Pages live in the page book's container, which needs its own fill-both data to grow with
        // the dialog.
        sub = toolkit.createPageBook( composite, SWT.NONE );
        gd = new GridData( GridData.FILL_BOTH );
        sub.setLayoutData( gd );
        gd = new GridData( GridData.FILL_BOTH );
        sub.getContainer().setLayoutData( gd );
        
        createSubContent( main, sub.getContainer() );
        return composite;
    }

    private void createSubContent( Composite main, Composite container )
    {
        FormToolkit toolkit = getManagedForm().getToolkit();
        XMLUIElement[] subItems = getContainer().getConfigItem();
        XMLUIContainer[] subContainers = getContainer().getConfigContainer();
        for( int i=0; i<subItems.length; i++ ) {
            String name = subItems[i].getName();
            String displayName = MessageUtil.getMessage( getEngine(), subItems[i].getDisplayName() );
            Button radio = toolkit.createButton( main, displayName, SWT.RADIO );
            radio.setData( name );
            radio.setLayoutData( new RowData() );
            initListener( radio );

            // Config item pages are created here and filled by attachConfigItem in a two-column
            // grid.
            Composite child = sub.createPage( name );
            child.setLayoutData( new GridData( GridData.FILL_BOTH ) );
            GridLayout layout = new GridLayout();
            layout.makeColumnsEqualWidth = false;
            layout.numColumns = 2;
            layout.marginHeight = 5;
            layout.marginWidth = 0;
            layout.marginRight = 1;
            child.setLayout( layout );
            XMLUIControl component = FlatXMLUIControl.attachConfigItem( child, getEngine(), getManagedForm(), subItems[i] );
            buttonList.add( radio );
            setSubUI( name, component );
        }
        
        for( int i=0; i<subContainers.length; i++ ) {
            String name = subContainers[i].getName();
            String displayName = MessageUtil.getMessage( getEngine(), subContainers[i].getDisplayName() );
            // Sub containers build their content in the page book container and are registered as
            // pages; a container the factory returns null for gets neither a button nor a page.
            XMLUIControl xmlUIControl = XMLUIControlFactory.createXMLUIPanel( 
                                            getEngine(), subContainers[i], false );
            if( xmlUIControl != null ) {
                setSubUI( name, xmlUIControl );
                xmlUIControl.initialize( getManagedForm() );
                Control control = xmlUIControl.createContent( container );

	            Button radio = toolkit.createButton( main, displayName, SWT.RADIO );
                radio.setData( name );
                radio.setLayoutData( new RowData() );
                initListener( radio );
	            sub.registerPage( name, control );
	            buttonList.add( radio );
            }
        }

        // Shows the first alternative by default, so a fresh element starts on the first choice.
        if( !buttonList.isEmpty() ) {
            Button radio = (Button) buttonList.get( 0 );
            radio.setSelection( true );
            sub.showPage( radio.getData() );                    
        }
    }
    
    private void initListener( Button radio ) {
        radio.addSelectionListener( new SelectionListener () {
            public void widgetSelected( SelectionEvent e ) {
                Button button = (Button) e.getSource();
                sub.showPage( button.getData() );
                // Switching alternatives counts as an edit.
                markDirty();
            }
            public void widgetDefaultSelected( SelectionEvent e ) {}
        } );
    }

    public void setValue( Object val )
    {
    }
    
    public void refresh() {
        Map subUI = getSubXmlUiMap();
        Collection controls = subUI.values();
        Iterator iter = controls.iterator();
        while( iter.hasNext() ) {
            XMLUIControl control = (XMLUIControl) iter.next();
            // Sub controls without an element are not the current choice and leave the buttons
            // alone.
            if( control == null || control.getElement() == null )
                continue;
            
            String name = control.getName();
            // Selects the matching button and shows its page while clearing the others; if several
            // sub controls hold elements, each pass resets all buttons and the last one visited
            // wins.
            for( int i=0; i<buttonList.size(); i++ ) {
                Button button = (Button) buttonList.get( i );
                if( button.getData().equals( name ) ) {
                    button.setSelection( true );
                    sub.showPage( name );
                }
                else
                {
                    button.setSelection( false );
                }
            }
        }     
        super.refresh();
    }
    
    public void setEnabled(boolean enable) {
        // The radio buttons are toggled here, and the rest is passed to the superclass.
        for( int i=0; i<buttonList.size(); i++ ) {
            Button button = (Button) buttonList.get( i );
            button.setEnabled( enable );
        }
 
        super.setEnabled( enable );        
    }

    public Node getValue( Node parent ) {
        for( int i=0; i<buttonList.size(); i++ ) {
            Button button = (Button) buttonList.get( i );
            // Only the selected alternative contributes; with no button selected the result is
            // null.
            if( button.getSelection() ) {
                Map subUI = getSubXmlUiMap();
                XMLUIControl control = (XMLUIControl) subUI.get( button.getData() );
                return control.getValue( parent );
            }
        }
        return null;
    }
}
