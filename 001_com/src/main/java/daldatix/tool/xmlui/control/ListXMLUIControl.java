/*
 * Shows each child container as a page of a page book, with a selectable table of their localized
 * display names on the left of a sash. Pages are registered while setInitSimple runs through the
 * overridden addSubContainer, which collects the names in listItems; createList then makes one
 * table row per name, so row index and listItems index match.
 */
package daldatix.tool.xmlui.control;

import java.util.ArrayList;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.MessageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;

public class ListXMLUIControl extends FlatXMLUIControl {
	
	private ScrolledPageBook pageBook;
	private SelectionListener listSelectionListener;
	private ArrayList listItems =  new ArrayList();
	
	private Table 		listTable;
	
	public ListXMLUIControl(XMLUIEngine engine,XMLUIContainer config) {
		super(engine, config);
	}
	
	public Control getControl() {
		return null;
	}
	
	public Control createContent(Composite parent) {
		
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		SashForm sashForm = new SashForm(parent, SWT.NONE);
		toolkit.adapt(sashForm, false, false);
		GridData gd = new GridData(GridData.FILL_BOTH);		
		sashForm.setLayoutData(gd);		

		Composite main = toolkit.createComposite(sashForm, SWT.FLAT);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		main.setLayout(layout);
		
		gd = new GridData(GridData.FILL_BOTH);
		main.setLayoutData(gd);				
		// pageBook must exist before setInitSimple, whose addSubContainer calls register pages in
		// it.
		pageBook = toolkit.createPageBook(sashForm, SWT.FLAT);

		gd = new GridData(GridData.FILL_BOTH);
		pageBook.setLayoutData(gd);

		setInitSimple(pageBook.getContainer());

		// Built after setInitSimple because the rows come from listItems, which is filled during
		// that call.
		createList(main, toolkit);

		// Selects and shows the first page so the right pane is not empty at start.
		if ( listTable != null && !listItems.isEmpty() ) {
			listTable.setSelection(0);
			pageBook.showPage( listItems.get(0) );
		}

		// Splits the width 4:10, about 29% for the list and 71% for the pages.
		sashForm.setWeights( new int[] { 4, 10 } );
		return sashForm;
	}
	
	protected void addSubContainer(Composite parent, XMLUIContainer container) {
		Control control = initSubContainer(parent, container);
		// A container that produced no control gets no row and no page.
		if ( control != null ) {
			final String item = MessageUtil.getMessage(getEngine(),container.getDisplayName());
			listItems.add(item);
			pageBook.registerPage(item, control);
		}
	}
	
	private void createList(Composite parent, FormToolkit toolkit) {

		listTable = toolkit.createTable(parent, SWT.FLAT | SWT.FULL_SELECTION | SWT.SINGLE );		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalIndent =1;
		gd.verticalIndent =1;
		gd.minimumHeight = 380;
		listTable.setLayoutData(gd);			
		GridLayout layout = new GridLayout();
		listTable.setLayout(layout);

		listSelectionListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
			    int index = listTable.getSelectionIndex();
			    
			    // The selection index doubles as the listItems index because rows were added in
			    // listItems order; -1 (nothing selected) is ignored.
			    if (index >= 0) pageBook.showPage( listItems.get(index) );
			}
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		};
		
		listTable.addSelectionListener(listSelectionListener);
		
		for(int index = 0; index < listItems.size(); index++) {
			TableItem item = new TableItem(listTable, SWT.NONE);
			item.setText((String)listItems.get(index));
		}
		
		toolkit.paintBordersFor(parent);

	}	
}
