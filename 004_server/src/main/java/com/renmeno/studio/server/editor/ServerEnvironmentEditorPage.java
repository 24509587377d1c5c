/*
 * Shows and edits a JeusServer's list of "name=value" strings in a two-column table on a server
 * editor page, with Add, Edit and Remove buttons. init loads the JeusServer adapter and registers
 * two listeners: a property change listener on the server and a server state listener.
 * createPartControl builds the form, and both init and createPartControl call initialize, which
 * reads the list and sets the buttons from the server state. Each button handler builds a new
 * list, refreshes the table and executes a ServerEnvironmentCommand carrying that list. Incoming
 * SERVER_ENVIRONMENT events put their list into the table. The shared updating flag keeps the
 * button handlers, initialize and the property listener from re-entering one another. The buttons
 * are disabled while the server is starting or started and enabled when it is stopped.
 */
package com.renmeno.studio.server.editor;

import com.renmeno.studio.server.ContextIds;
import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.server.ServerPlugin;
import com.renmeno.studio.server.editor.command.ServerEnvironmentCommand;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.ui.editor.ServerEditorPart;

/**
 * Listens to the server so that the buttons follow its run state; the table itself follows
 * property events on the server.
 */
public class ServerEnvironmentEditorPage extends ServerEditorPart implements IServerListener {
	/**
	 * Modal name/value dialog used by both Add (empty fields) and Edit (prefilled fields). OK is
	 * enabled only while both trimmed fields are non-empty, and callers read getName and getValue
	 * after open returns OK.
	 */
	private class AddPropertyDialog extends Dialog {
		/**
		 * Holds the initial text before the dialog opens and the trimmed entries after OK; empty
		 * strings by default.
		 */
		private String strName = "";
		private String strValue = "";
		private Text name;
		private Text value;

		protected AddPropertyDialog(Shell parentShell) {
			super(parentShell);
		}

		/**
		 * Used by Edit to prefill the fields with the current name and value.
		 */
		protected AddPropertyDialog(Shell parentShell, String name, String value) {
			this(parentShell);
			this.strName = name;
			this.strValue = value;
		}

		/**
		 * Every call sets the title and a fixed 300x140 size before returning the shell.
		 */
		public Shell getShell() {
			Shell shell = super.getShell();
			shell.setText("Add System Property");
			shell.setSize(300, 140);
			return shell;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
		 * .swt.widgets.Composite)
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// OK starts disabled even when the fields are prefilled; only a modify event in either
			// field re-evaluates it.
			super.createButtonsForButtonBar(parent);
			disabledOKButton();
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.
		 * swt.widgets.Composite)
		 */
		protected Control createDialogArea(Composite parent) {
			// JFace builds this area before the button bar, so the modify listeners below may run
			// while getButton still returns null.
			Control composite = super.createDialogArea(parent);

			Composite main = new Composite((Composite) composite, SWT.NONE);
			GridData gd = new GridData(GridData.FILL_BOTH);
			main.setLayoutData(gd);
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = false;
			layout.numColumns = 2;
			main.setLayout(layout);

			Label label = new Label(main, SWT.FLAT);
			label.setText("Name:");
			gd = new GridData();
			label.setLayoutData(gd);

			name = new Text(main, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			name.setLayoutData(gd);
			name.setText(strName);
			name.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Reads both fields; value is created later in this method, but it exists
					// before the user can type into name.
					if (name.getText().trim().equals("") || value.getText().trim().equals(""))
						disabledOKButton();
					else
						enabledOKButton();
				}

			});

			label = new Label(main, SWT.FLAT);
			label.setText("Value:");
			gd = new GridData();
			label.setLayoutData(gd);

			value = new Text(main, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			value.setLayoutData(gd);
			value.setText(strValue);
			value.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (name.getText().trim().equals("") || value.getText().trim().equals(""))
						disabledOKButton();
					else
						enabledOKButton();
				}

			});

			return composite;
		}

		/**
		 * The null check covers calls made before the button bar exists.
		 */
		private void disabledOKButton() {
			if (getButton(IDialogConstants.OK_ID) != null)
				getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		private void enabledOKButton() {
			if (getButton(IDialogConstants.OK_ID) != null)
				getButton(IDialogConstants.OK_ID).setEnabled(true);
		}

		public String getName() {
			return strName;
		}

		public String getValue() {
			return strValue;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
		 */
		protected void okPressed() {
			// The text widgets are disposed once the dialog closes, so the trimmed text is copied
			// into fields that getName and getValue can still return afterwards.
			if (name != null)
				strName = name.getText().trim();
			if (value != null)
				strValue = value.getText().trim();
			super.okPressed();
		}
	}

	/**
	 * Each element is a "name=value" string; column 0 shows the part before the first '=' and any
	 * other column shows the rest.
	 */
	public class LabelProvider implements ITableLabelProvider {
		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java
		 * .lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java
		 * .lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {
			// Example: "a=b=c" gives "a" in the Name column and "b=c" in the Value column.
			if (columnIndex == 0) {
				return getNameOf((String) element);
			} else {
				return getValueOf((String) element);
			}
		}

		public void addListener(ILabelProviderListener listener) {
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java
		 * .lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org
		 * .eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
		}

	}

	/**
	 * The viewer input must be a Collection, here the properties list; its elements become the
	 * table rows in list order.
	 */
	public class ContentProvider implements IStructuredContentProvider {
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse
		 * .jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(
		 * java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			return ((Collection) inputElement).toArray();
		}
	}

	/**
	 * Used both as the column header texts and as the viewer's column properties.
	 */
	private static String COLUMNS[] = {"Name", "Value"};
	/**
	 * Property name that the change listener matches against incoming events.
	 */
	public static String SERVER_ENVIRONMENT = "server_environment";
	private TableViewer tableViewer;
	private FormToolkit toolkit;
	private Button add;
	private Button edit;
	private Button remove;
	/**
	 * Kept so that dispose can unregister the same instance that addChangeListener registered.
	 */
	private PropertyChangeListener listener;
	// the ui is being updated
	private boolean updating;
	private JeusServer jeusServer;
	/**
	 * Rows of the table, each "name=value". The button handlers replace this list instead of
	 * editing it in place. It stays empty until initialize runs with a server present.
	 */
	private List properties = new ArrayList();

	/**
	 * Registers a listener on the editor's server object. Events arriving while updating is set,
	 * during a button handler or initialize, are dropped. Other SERVER_ENVIRONMENT events replace
	 * the page's list and refresh the table.
	 */
	protected void addChangeListener() {
		listener = new PropertyChangeListener() {
			/*
			 * (non-Javadoc)
			 * @see
			 * java.beans.PropertyChangeListener#propertyChange(java.beans
			 * .PropertyChangeEvent)
			 */
			public void propertyChange(PropertyChangeEvent event) {
				if (updating)
					return;

				updating = true;
				if (SERVER_ENVIRONMENT.equals(event.getPropertyName())) {
					// The new value must be an ArrayList or the cast throws. The page adopts that
					// list, so later button edits copy from it.
					properties = (ArrayList)event.getNewValue();
					updateSystemProperties();
				}

				updating = false;
			}
		};
		this.server.addPropertyChangeListener(listener);
	}

	/**
	 * With no server, jeusServer stays null; initialize then returns at once and dispose skips the
	 * unregistering.
	 */
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);

		if (this.server != null) {
			jeusServer = (JeusServer) this.server.loadAdapter(JeusServer.class, null);
			addChangeListener();
			jeusServer.getServer().addServerListener(this);
		}

		initialize();
	}

	/**
	 * Unregisters only when jeusServer was set, mirroring the registrations in init. The toolkit
	 * is disposed here because createPartControl created it.
	 */
	public void dispose() {
		if (jeusServer != null) {
			jeusServer.getServer().removeServerListener(this);
			server.removePropertyChangeListener(listener);
		}
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();
	}

	/**
	 * Does nothing before createPartControl has built the viewer; properties is still updated, so
	 * the later initialize shows it.
	 */
	protected void updateSystemProperties() {
		if (tableViewer != null) {
			tableViewer.setInput(properties);
		}
	}

	/**
	 * A string without '=' makes indexOf return -1, and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getNameOf(String property) {
		return property.substring(0, property.indexOf('='));
	}

	/**
	 * Takes the text after the first '='; a string without '=' yields the whole string because
	 * indexOf + 1 is 0.
	 */
	private String getValueOf(String property) {
		return property.substring(property.indexOf('=') + 1);
	}

	/**
	 * Builds a two-column form. The left column holds the environment section followed by
	 * contributed sections for the left id; the right column holds only contributed sections for
	 * the right id. initialize runs last so that the table and buttons get filled and enabled now
	 * that they exist.
	 */
	public void createPartControl(Composite parent) {
		// page
		toolkit = new FormToolkit(parent.getDisplay());
		final ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setText("Server Environment");
		form.getBody().setLayout(new GridLayout());

		// 2 columns
		Composite columnComp = toolkit.createComposite(form.getBody());
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 10;
		columnComp.setLayout(layout);
		columnComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));

		// left column
		Composite leftColumnComp = toolkit.createComposite(columnComp);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 0;
		leftColumnComp.setLayout(layout);
		leftColumnComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));

		// left column, environment section
		createEnvironmentSection(leftColumnComp, toolkit);

		// left column, custom sections
		insertSections(leftColumnComp, "com.renmeno.studio.server.editor.environment.left");

		// right column
		Composite rightColumnComp = toolkit.createComposite(columnComp);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 0;
		rightColumnComp.setLayout(layout);
		rightColumnComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));

		// right column, custom sections
		insertSections(rightColumnComp, "com.renmeno.studio.server.editor.environment.right");

		// Recomputes the form layout after all sections are added, so that the scrolled body sizes
		// to them.
		form.reflow(true);

		initialize();
	}

	/**
	 * The section's composite has three grid columns: the table spans two and the button column
	 * takes the third. A help context is attached to the composite.
	 */
	private void createEnvironmentSection(Composite leftColumnComp, FormToolkit toolkit) {
		Section section = toolkit.createSection(leftColumnComp, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
				| Section.TWISTIE | Section.FOCUS_TITLE);
		section.setText(ServerPlugin.getResourceString("ServerEnvironmentEditorSection"));
		section.setDescription(ServerPlugin.getResourceString("ServerEnvironmentEditorSectionDescription"));
		section.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		Composite composite = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 15;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(composite, ContextIds.SERVER_PROPERTY);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);
		createTableViewer(composite, toolkit);
		createButton(composite, toolkit);
	}

	/**
	 * Builds the Add, Edit and Remove buttons in a single vertical stack with a width hint of 100
	 * each.
	 */
	private void createButton(Composite parent, FormToolkit toolkit) {
		// button section
		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		// add button
		add = toolkit.createButton(composite, "Add...", SWT.PUSH);
		gd = new GridData();
		gd.widthHint = 100;
		add.setLayoutData(gd);
		add.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * @see
			 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Each handler sets updating for its whole run, so property events caused by its
				// own command are ignored.
				if (updating)
					return;

				updating = true;
				Shell shell = Display.getCurrent().getActiveShell();
				AddPropertyDialog dialog = new AddPropertyDialog(shell);
				if (dialog.open() == Dialog.OK) {
					// Example: name "x" and value "1" give "x=1". A different value for an
					// existing name is a new string, so it is added as a second row.
					String value = dialog.getName() + "=" + dialog.getValue();
					if (!properties.contains(value)) {
						// A new list: the server and the earlier commands keep theirs as it was, for undo.
						properties = new ArrayList(properties);
						properties.add(value);
						updateSystemProperties();
						// The table is refreshed from the same list the command receives.
						execute(new ServerEnvironmentCommand(jeusServer, properties));
					}
				}
				updating = false;
			}
		});

		// edit button
		edit = toolkit.createButton(composite, "Edit...", SWT.PUSH);
		gd = new GridData();
		gd.widthHint = 100;
		edit.setLayoutData(gd);
		edit.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * @see
			 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (updating)
					return;

				updating = true;
				ISelection selection = tableViewer.getSelection();
				if (!selection.isEmpty()) {
					// user click the edit button
					String obj = (String) ((IStructuredSelection) selection).getFirstElement();
					// The index is taken before the dialog opens so that the edited entry keeps
					// its row position.
					int index = properties.indexOf(obj);
					Shell shell = Display.getCurrent().getActiveShell();
					AddPropertyDialog dialog = new AddPropertyDialog(shell, getNameOf(obj), getValueOf(obj));
					if (dialog.open() == Dialog.OK) {
						String value = dialog.getName() + "=" + dialog.getValue();
						// If the edited string equals any existing row, including an unchanged
						// entry, nothing happens.
						if (!properties.contains(value)) {
							// A new list: the server and the earlier commands keep theirs as it was, for undo.
							properties = new ArrayList(properties);
							// Inserting first shifts the old entry down one place. Example:
							// ["a=1","b=2"], editing "a=1" to "a=3", gives ["a=3","a=1","b=2"]
							// after the add and ["a=3","b=2"] after remove(obj).
							properties.add(index, value);
							properties.remove(obj);
							updateSystemProperties();
							execute(new ServerEnvironmentCommand(jeusServer, properties));
						}
					}
				}
				updating = false;
			}
		});

		// remove button
		remove = toolkit.createButton(composite, "Remove...", SWT.PUSH);
		gd = new GridData();
		gd.widthHint = 100;
		remove.setLayoutData(gd);
		remove.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * @see
			 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (updating)
					return;

				updating = true;
				ISelection selection = tableViewer.getSelection();
				if (!selection.isEmpty()) {
					// SWT.SINGLE on the table means the first element is the whole selection.
					Object obj = ((IStructuredSelection) selection).getFirstElement();
					// Removes the first entry equal to the selected string.
					// A new list: the server and the earlier commands keep theirs as it was, for undo.
					properties = new ArrayList(properties);
					properties.remove(obj);
					updateSystemProperties();
					execute(new ServerEnvironmentCommand(jeusServer, properties));
				}
				updating = false;
			}
		});
	}

	private void createTableViewer(Composite parent, FormToolkit toolkit) {
		Table table = toolkit.createTable(parent, SWT.SINGLE | SWT.FULL_SELECTION);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 150;
		gd.horizontalSpan = 2;
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn column;
		for (int i = 0; i < COLUMNS.length; i++) {
			column = new TableColumn(table, 16);
			column.setText(COLUMNS[i]);
			column.setWidth(120);
		}
		// The column properties are set to the header names.
		tableViewer = new TableViewer(table);
		tableViewer.setColumnProperties(COLUMNS);
		tableViewer.setContentProvider(new ContentProvider());
		tableViewer.setLabelProvider(new LabelProvider());
	}

	/**
	 * Called from init before any widgets exist, and again from createPartControl. On the first
	 * call only properties is loaded, because the viewer and the buttons are still null. Server
	 * states other than started, starting or stopped leave the buttons as they were.
	 */
	private void initialize() {
		if (jeusServer == null) {
			return;
		}
		// Set during the load so that property events fired meanwhile are ignored.
		updating = true;
		properties = jeusServer.getServerEnvironment();
		updateSystemProperties();
		int serverState = jeusServer.getServer().getServerState();
		if (serverState == IServer.STATE_STARTED || serverState == IServer.STATE_STARTING) {
			setUIEnabled(false);
		} else if (serverState == IServer.STATE_STOPPED) {
			setUIEnabled(true);
		}
		updating = false;
	}

	/**
	 * Null checks let initialize and serverChanged run before createPartControl has made the
	 * buttons.
	 */
	private void setUIEnabled(boolean enabled) {
		if (add != null) {
			add.setEnabled(enabled);
		}
		if (edit != null) {
			edit.setEnabled(enabled);
		}
		if (remove != null) {
			remove.setEnabled(enabled);
		}
	}

	/**
	 * Focus goes to the Add button once it exists; before that the call does nothing.
	 */
	public void setFocus() {
		if (add != null) {
			add.setFocus();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.wst.server.core.IServerListener#serverChanged(org.eclipse
	 * .wst.server.core.ServerEvent)
	 */
	public void serverChanged(ServerEvent event) {
		// Events without the server-change bit (which state changes carry) are ignored;
		// every other event re-reads the server state below.
		if ((event.getKind() & ServerEvent.SERVER_CHANGE) == 0)
			return;

		// syncExec runs the enable change on the display thread and waits for it, since SWT
		// widgets must be touched only from that thread.
		int serverState = event.getServer().getServerState();
		if (serverState == IServer.STATE_STARTED || serverState == IServer.STATE_STARTING) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					setUIEnabled(false);
				}
			});
		} else if (serverState == IServer.STATE_STOPPED) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					setUIEnabled(true);
				}
			});
		}
	}
}
