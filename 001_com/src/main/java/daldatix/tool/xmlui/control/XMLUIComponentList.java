/*
 * Edits a repeating XML element as a one-column table of DOM nodes, with a text field and
 * Add/Remove buttons beside it. refreshUI empties the backing set, and each later setElement call
 * adds one existing node to it. Add builds a new element named after this control in the current
 * document, Remove drops the selected row, and a cell edit rewrites a node's value in place. The
 * HashSet in inputNodes is the viewer's input and the one store shared by the content provider,
 * the buttons and getValue, which appends every held node to a parent after checking the minimum
 * count. createContent must run before refreshUI, setElement or getValue, since those use
 * tableViewer.
 */
package daldatix.tool.xmlui.control;

import java.util.HashSet;
import java.util.Set;

import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLUIComponentList extends XMLUIControl implements
		SelectionListener {

	/**
	 * Schema description that supplies the name, the display name (also the only column header)
	 * and the minOccurs checked in getValue.
	 */
	private XMLUIElement uiElement;

	/**
	 * An {@link ICellModifier} that will be used to test if a particular cell
	 * of the table can be editable.
	 */
	private class NodeCellModifier implements ICellModifier {

		/**
		 * Any Node row is editable, whatever column property is asked for.
		 */
		public boolean canModify(Object element, String property) {
			if (element != null && element instanceof Node) {
				return true;
			}
			return false;
		}

		/**
		 * Gives the text editor its starting string; a non-Node element starts from an empty
		 * string.
		 */
		public Object getValue(Object element, String property) {
			String result = "";
			if (element instanceof Node) {
				result = XMLUtil.getValue((Node) element);
			}
			return result;
		}

		/**
		 * Here the element is the TableItem, not the row data, so the Node is read from getData().
		 * The node is changed, redrawn and marked dirty only when the edited string differs, so
		 * closing an editor without changes leaves the form clean.
		 */
		public void modify(Object element, String property, Object value) {
			TableItem item = (TableItem) element;
			Object obj = item.getData();
			if (obj instanceof Node && value instanceof String) {
				Node node = (Node) obj;
				String oldValue = XMLUtil.getValue(node);
				if (!oldValue.equals(value)) {
					XMLUtil.setValue(node, (String) value);
					tableViewer.refresh();
					markDirty();
				}
			}
		}
	}

	private Button addButton;

	private Button removeButton;

	private TableViewer tableViewer;

	private Text text;

	/**
	 * Raw set used as the viewer's input; a HashSet shows the same Node once even if added twice,
	 * and rows follow hash order, not document order.
	 */
	private Set inputNodes = new HashSet();

	/**
	 * Passes a null container to super; the name and display name come from the schema element
	 * instead.
	 */
	public XMLUIComponentList(XMLUIEngine engine, XMLUIElement element) {
		super(engine, null);
		this.uiElement = element;
		setName(this.uiElement.getName());
		setDisplayName(uiElement.getDisplayName());
	}

	public Control getControl() {
		return null;
	}

	/**
	 * Method to create the content of the section. This method will be called
	 * after the Section is created.
	 */
	public Control createContent(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite composite = toolkit.createComposite(parent);

		// horizontalSpan 2 makes this composite fill a whole row of the parent's two-column grid;
		// inside it, column one holds the text field and table and column two the buttons.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		composite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = 2;
		composite.setLayout(layout);

		createTable(composite);

		createButtons(composite);

		return null;
	}

	private void createButtons(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		// Fixes the button column at 110 pixels, so both buttons, stretched by FILL_HORIZONTAL,
		// get the same width.
		gd.widthHint = 110;
		composite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		addButton = toolkit.createButton(composite, "Add", SWT.PUSH);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(gd);
		// Both buttons share this control as listener; widgetSelected tells them apart by the
		// event source.
		addButton.addSelectionListener(this);

		removeButton = toolkit.createButton(composite, "Remove", SWT.PUSH);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		removeButton.setLayoutData(gd);
		removeButton.addSelectionListener(this);
	}

	private void createTable(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 3;
		composite.setLayout(layout);

		// Holds the value for the next Add; add() clears it once a node is created.
		text = toolkit.createText(composite, "");
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.heightHint = 18;
		text.setLayoutData(gd);

		// Create the table object
		Table table = toolkit.createTable(composite, SWT.FLAT | SWT.FULL_SELECTION | SWT.SINGLE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 140;
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		tableViewer = new TableViewer(table);

		// associate columns and cell editors

		String[] columnProperties = { uiElement.getDisplayName() };
		// The display name is both the header and the column property passed to the cell modifier,
		// so each array has one entry and cell editor i matches column i.
		CellEditor[] cellEditors = new CellEditor[columnProperties.length];

		for (int i = 0; i < columnProperties.length; i++) {
			TableColumn column = new TableColumn(table, SWT.CENTER);
			int width = 200;
			column.setText(columnProperties[i]);
			column.setResizable(true);
			column.setAlignment(SWT.CENTER);
			column.setWidth(width);
			cellEditors[i] = new TextCellEditor(table);
		}
		tableViewer.setColumnProperties(columnProperties);
		tableViewer.setContentProvider(new TableViewContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());

		tableViewer.setCellEditors(cellEditors);

		// With the cell editors set, clicking a cell opens a TextCellEditor whose result goes to
		// NodeCellModifier.modify.
		tableViewer.setCellModifier(new NodeCellModifier());

		toolkit.paintBordersFor(composite);
	}

	/**
	 * Left empty so the inherited single-value path does nothing; rows arrive only through
	 * setElement.
	 */
	@Override
	public void setValue(Object val) {
		// do not call super.setValue(val);

	}

	/**
	 * A fresh set replaces the old one before super.refreshUI, so nodes from an earlier document
	 * do not stay in the table; later setElement calls fill the new set.
	 */
	public void refreshUI(Document doc) {
		inputNodes = new HashSet();
		tableViewer.setInput(inputNodes);
		super.refreshUI(doc);
	}

	/**
	 * Each call adds one node and sets the input again so the viewer re-reads the whole set.
	 */
	public void setElement(Node element) {
		inputNodes.add(element);
		tableViewer.setInput(inputNodes);
	}

	/**
	 * The content provider class is responsible for providing the objects of
	 * the input set to the view.
	 */
	private class TableViewContentProvider implements IStructuredContentProvider {

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {
			// The input is always the Set passed to setInput; its array gives the rows.
			return ((Set) inputElement).toArray();

		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
		}

	}

	/**
	 * The label provider class is responsible for maintaining the labels used
	 * for each column (element attribute) of the list view.
	 */

	private class TableLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0) {
				// Column 0 is the only column; its label is the node's text from XMLUtil.getValue.
				return XMLUtil.getValue((Node) element);
			}
			return null;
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
		if (e.getSource() == this.addButton) {
			add();
		} else if (e.getSource() == this.removeButton) {
			remove();
		} 
	}

	/**
	 * The set read back from the viewer is the same object as inputNodes, so a removed node is
	 * also left out by getValue. It is only dropped from the set; this method does not touch the
	 * DOM.
	 */
	private void remove() {
		ISelection selection = tableViewer.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		Set inputData = (Set) tableViewer.getInput();
		inputData.remove(obj);
		tableViewer.setInput(inputData);
		this.markDirty();
	}

	/**
	 * Blank or whitespace-only input is ignored: "  " trims to "" and returns before the field is
	 * cleared. The new node gets this control's name as tag and the typed text as value, and joins
	 * a parent only when getValue runs.
	 */
	private void add() {
		String value = text.getText();
		if (value == null || value.trim().equals("")) {
			return;
		}

		text.setText("");

		Set inputData = (Set) tableViewer.getInput();
		Node node = XMLUtil.createElement(getDocument(), getName(), value);
		inputData.add(node);
		tableViewer.setInput(inputData);
		this.markDirty();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * The null checks allow this to be called before createContent has built the widgets.
	 */
	@Override
	public void setEnabled(boolean enable) {
		if (addButton != null) {
			addButton.setEnabled(enable);
		}
		if (removeButton != null) {
			removeButton.setEnabled(enable);
		}
		if (tableViewer != null) {
			tableViewer.getTable().setEnabled(enable);
		}
		if (text != null) {
			text.setEnabled(enable);
		}
	}

	/**
	 * Example: with minOccurs 2 and one row, a RuntimeException naming the element is thrown
	 * before anything is appended, leaving the parent unchanged. Otherwise each node is appended
	 * in set order, and null is returned because the nodes go straight into parent.
	 */
	@Override
	public Node getValue(Node parent) {
		Set inputData = (Set) tableViewer.getInput();
		Object[] data = inputData.toArray();

		int minOccurs = uiElement.getMinOccurs();
		if (data.length < minOccurs) {
			throw new RuntimeException("At least " + minOccurs + " "
					+ getName() + " must be set.");
		}

		for (int i = 0; i < data.length; i++) {
			if (data[i] instanceof Node) {
				parent.appendChild((Node) data[i]);
			}
		}

		return null;
	}
}
