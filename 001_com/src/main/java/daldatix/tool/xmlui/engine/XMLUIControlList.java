/*
 * Shows the repeated elements of one container as table rows and writes them back into the DOM.
 * The parent's update calls setElement once per matching element, and each call adds a row to the
 * node set that serves as the viewer's input. add, remove and modify edit that set, and getValue
 * appends whatever it holds to the parent node. Rows are split into cells by a column parser
 * chosen from the container. createContent must run before setElement, refreshUI or getValue,
 * since they use the table viewer.
 */
package daldatix.tool.xmlui.engine;

import java.util.HashSet;
import java.util.Set;

import jeus.tool.xmlui.schema.XMLUIChoice;
import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.DefaultColumnParser;
import daldatix.tool.xmlui.IColumnParser;
import daldatix.tool.xmlui.dialog.XMLUIChooserDialog;
import daldatix.tool.xmlui.dialog.XMLUIControlDialog;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUIControlList extends XMLUIControl implements SelectionListener {
	private TableViewer tableViewer;
	private Button addButton;
	private Button removeButton;
	private Button modifyButton;

	private String[] columnProperties;
	/**
	 * Row set shared as the table viewer's input; being a set, the same node added twice is one
	 * row, and its iteration order sets both row order and the order getValue appends.
	 */
	private Set inputNodes = new HashSet();
	private IColumnParser parser ;
	
	public XMLUIControlList(XMLUIEngine engine, XMLUIContainer container) {
		super(engine, container);

	}

	/**
	 * Returns no control; the widget tree comes from createContent.
	 */
	public Control getControl(){
		return null;
	}
	public Control createContent(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_BOTH);

		gd.horizontalSpan = 2;
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		// Two columns: the table fills the first, the 110-pixel button column the second.
		layout.numColumns = 2;
		composite.setLayout(layout);

		createTable(composite);
		createButtons(composite);
		return composite;

	}

	private void createButtons(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		
		gd.widthHint = 110;
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		// Each letter of the list mode enables one button: a for Add, r for Remove, m for Modify,
		// so "ar" gives Add and Remove only. Buttons not created stay null, which setEnabled
		// checks for.
		if (getContainer().getListmode().indexOf("a") >= 0) {
			addButton = toolkit.createButton(composite, "Add", SWT.PUSH);
			addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			addButton.addSelectionListener(this);
		}
		if (getContainer().getListmode().indexOf("r") >= 0) {
			removeButton = toolkit.createButton(composite, "Remove",
					SWT.PUSH);
			removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			removeButton.addSelectionListener(this);
		}
		if (getContainer().getListmode().indexOf("m") >= 0) {
			modifyButton = toolkit.createButton(composite, "Modify",
					SWT.PUSH);

			modifyButton
					.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			modifyButton.addSelectionListener(this);
		}

	}

	private void createTable(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		Table table = toolkit.createTable(parent, SWT.SINGLE | SWT.FULL_SELECTION
				| SWT.FLAT);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumHeight = 140;
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		tableViewer = new TableViewer(table);

		initTable(table);
		toolkit.paintBordersFor(parent);
	}

	private void initTable(Table table) {
		String columnParser = getContainer().getMultiColumnParser();
		parser = null;
		// A named parser class is made through its no-argument constructor; a failure is swallowed
		// and leaves parser null, so the table gets no columns and no providers. With no name, the
		// default parser is used.
		if ( columnParser != null && columnParser.trim().length() > 0 ){
			try {
				parser = (IColumnParser)Class.forName(columnParser).newInstance();
			} catch (Exception e) {
				
			}
		}else{
			parser = new DefaultColumnParser();
		}
		if ( parser == null ){
			return;
		}
		
		columnProperties = parser.getColumns(this.getContainer());

		// One resizable 100-pixel column per name the parser returns, titled with that name.
		for (int i = 0; i < columnProperties.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(columnProperties[i]);
			column.setResizable(true);
			column.setWidth(100);
		}
		tableViewer.setColumnProperties(columnProperties);
		tableViewer.setContentProvider(new TableViewContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());
	}

	public void setValue(Object val) {
	}

	/**
	 * Adds rather than replaces, so repeated elements accumulate as rows; unlike the base class,
	 * it binds no child controls.
	 */
	public void setElement(Node element) {
		inputNodes.add(element);
		this.tableViewer.setInput(inputNodes);
	}
	
	public void refreshUI(Document doc){
		// A fresh set drops the old document's rows before the next round of setElement calls.
		inputNodes = new HashSet();
		this.tableViewer.setInput(inputNodes);
		super.refreshUI(doc);
	}
	private class TableViewContentProvider implements IStructuredContentProvider {
		/**
		 * The input is the row set, returned as an array in its iteration order.
		 */
		public Object[] getElements(Object inputElement) {
			
			return ((Set) inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer,
				Object oldInput, Object newInput) {
		}

	}

	private class TableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Parses the whole row for each column asked for; the row must be an Element, and the
			// cell is trimmed, with null shown as an empty string.
			String[] cells = parser.getRow(getContainer(),(Element) element);
			return convertValue(cells[columnIndex]);
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

		}
	}

	public void widgetSelected(SelectionEvent e) {
		// Each button is compared with the source; a button never created is null and matches
		// nothing.
		if (e.getSource() == addButton){
			add();
		}else if (e.getSource() == removeButton){
			remove();
		}else if (e.getSource() == modifyButton){
			modify();
		}
	}

	private void modify() {
		ISelection selection = tableViewer.getSelection();
		if ( selection.isEmpty()){
			return;
		}
		Object obj =  ((IStructuredSelection)selection).getFirstElement();
		// For a choice container the row's element name picks the alternative to edit; a null
		// name, no matching alternative or a row that is not a Node does nothing.
		if ( getContainer() instanceof XMLUIChoice ){
			if ( obj instanceof Node ){
				String name = XMLUtil.getName((Node)obj);
				if ( name == null ){
					return;
				}
				XMLUIContainer[] exclusiveContainerList = getContainer().getConfigContainer();
				for (int i = 0 ; i < exclusiveContainerList.length ; i++ ){
					if ( exclusiveContainerList[i].getName().equals(name)){
						modify(exclusiveContainerList[i],(Node)obj);
						return;
					}
				}
			}
		}else{
			modify(getContainer(),(Node)obj);
		}
		
	}
	private void modify(XMLUIContainer container, Node node){
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The dialog is parented to the active workbench window and edits the node against this
		// control's document.
		XMLUIControlDialog dlg = new XMLUIControlDialog(shell, getEngine(), getManagedForm(), container);
		dlg.setElement(node);
		Node newNode = dlg.open(getDocument());
		// A dialog that returns a different node swaps it into the row set. Returning the same
		// node, or none, leaves the set as it was.
		if ( newNode != null && newNode != node ){
			Set tableInput = (Set)tableViewer.getInput();
			tableInput.remove(node);
			tableInput.add(newNode);
			tableViewer.setInput(tableInput);
		}
	}
	private void remove() {
		ISelection selection = tableViewer.getSelection();
		if ( selection.isEmpty()){
			return;
		}
		Object obj =  ((IStructuredSelection)selection).getFirstElement();
		// Only the row set changes here; getValue writes out what the set then holds.
		Set tableInput = (Set)tableViewer.getInput();
		tableInput.remove(obj);
		// Setting the same set again makes the viewer reread it.
		tableViewer.setInput(tableInput);
		this.markDirty();
	}

	private void add() {
		if ( getContainer() instanceof XMLUIChoice ){
			// Choice containers first ask which alternative to add, through XMLUIChooserDialog.
			XMLUIContainer[] exclusiveContainerList = getContainer().getConfigContainer();
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			XMLUIChooserDialog dlg = new XMLUIChooserDialog(shell, exclusiveContainerList); 
			// The chosen alternative is used only when the chooser's open returns OK.
			if ( dlg.open() == Window.OK ){
				add(dlg.getSelectionContainer());
			}
		}else{
			add(getContainer());
		}
		
	}

	private void add(XMLUIContainer container) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		XMLUIControlDialog dlg = new XMLUIControlDialog(shell, getEngine(), getManagedForm(), container);
		Node newNode = dlg.open(getDocument());
		// A null result leaves the rows and the dirty state unchanged; a new node becomes a row
		// and marks the part dirty.
		if (newNode!= null){
			Set tableInput = (Set)tableViewer.getInput();
			tableInput.add(newNode);
			tableViewer.setInput(tableInput);
			this.markDirty();
		}
	}
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	/**
	 * Enables the table and whichever buttons exist; unlike the base version, it does not reach
	 * child controls.
	 */
	public void setEnabled(boolean enable) {
		if ( tableViewer != null ){
			tableViewer.getTable().setEnabled(enable);
		}
		if ( addButton != null ){
			addButton.setEnabled(enable);
		}
		if ( removeButton != null ){
			removeButton.setEnabled(enable);
		}
		if ( modifyButton != null ){
			modifyButton.setEnabled(enable);
		}
	}
	public Node getValue(Node parent) {
		Set inputData = (Set)tableViewer.getInput();
		Object[] data = inputData.toArray();
		int minOccurs = getContainer().getMinOccurs();
		// Fewer rows than minOccurs fail the save: with minOccurs 1 and no rows it throws "At
		// least 1 <name> must be set."
		if ( data.length < minOccurs){
			throw new RuntimeException("At least "+minOccurs+" "+this.getName() +" must be set.");
		}
		for ( int i = 0 ; i < data.length ; i++ ){
			if ( data[i] instanceof Node ){
				// appendChild moves a node already in the tree, so rows read from the document are
				// re-placed under parent rather than copied.
				parent.appendChild((Node)data[i]);
			}
		}
		// The rows are written into parent directly, so there is no node to return.
		return null;
	}
}
