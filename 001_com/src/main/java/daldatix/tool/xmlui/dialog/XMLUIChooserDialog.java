/*
 * Offers one radio button per container, labelled with its name, and remembers the container
 * behind the last button that fired a selection event. The caller reads that container with
 * getSelectionContainer after the dialog closes.
 */
package daldatix.tool.xmlui.dialog;

import jeus.tool.xmlui.schema.XMLUIContainer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class XMLUIChooserDialog
    extends Dialog
    implements SelectionListener
{
    private XMLUIContainer[] containers;
    
    private XMLUIContainer selectionContainer;
    
    public XMLUIChooserDialog( Shell parentShell, XMLUIContainer[] exclusiveContainerList ) {
        super( parentShell );
        this.containers = exclusiveContainerList;
    }

    protected Control createDialogArea( Composite parent )
    {
        Composite composite = (Composite) super.createDialogArea( parent );
        getShell().setText( "Type Selection Dialog" );
        GridData gd = new GridData( GridData.FILL_BOTH );        
        composite.setLayoutData( gd );
        RowLayout layout = new RowLayout();
        // With pack false every button in the row gets the same size.
        layout.pack = false;
        layout.type = SWT.HORIZONTAL;
        composite.setLayout( layout );
        
        // A null array yields an empty dialog area.
        for( int i=0; containers != null && i<containers.length; i++ ) {
            String name = containers[i].getName();
            Button button = new Button( composite, SWT.RADIO );
            button.setText( name );
            // The container rides on the button's data, so widgetSelected recovers it without an
            // index.
            button.setData( containers[i] );
            button.addSelectionListener( this );
        }

        return composite;
    }

    public void widgetDefaultSelected( SelectionEvent e )
    {
    }
    
    public void widgetSelected( SelectionEvent e ) {
        Button button = (Button) e.getSource();
        // Closing with cancel does not clear this, so the last clicked container is still
        // returned.
        selectionContainer = (XMLUIContainer) button.getData();
    }

    /**
     * Null until some radio button has been selected.
     */
    public XMLUIContainer getSelectionContainer() {
        return selectionContainer;
    }
}
