/*
 * Master-details block for a descriptor. The master side is a ModuleTree whose input is a root
 * node wrapping the module inspector, and the details side shows a form page chosen by the
 * selected inspector's class. Pages come from the XMLUIEngine and are cached per inspector class.
 * Selecting a node passes its inspector to the details part and, for EAR modules, narrows the bean
 * inspector table to the chosen EJB module or bean. update replaces the inspector and table, then
 * rebuilds the tree and page registrations.
 */
package com.renmeno.studio.dd.editor.editors.pages;

import com.renmeno.studio.dd.editor.editors.model.IModuleTreeNode;
import com.renmeno.studio.dd.editor.editors.model.ModuleTreeNode;
import com.renmeno.studio.dd.editor.editors.model.RootModuleTreeNode;
import com.renmeno.studio.dd.editor.editors.parts.ModuleTree;
import com.renmeno.studio.dd.editor.inspector.xml.EJBModuleXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.EJBXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.J2EEApplicationXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

import java.util.HashMap;
import java.util.Hashtable;

import javax.enterprise.deploy.shared.ModuleType;

import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.engine.XMLUINotFoundException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;

public class DescriptorMasterBlock extends MasterDetailsBlock implements
		ISelectionChangedListener {

	private XMLInspector insp;
	private XMLUIEngine engine;
	private Hashtable introspectHashtable;
	private ModuleTree treeViewer;
	private IManagedForm managedForm;
	private XMLInspector selectionXMLInspector = null;
	private Hashtable selectionInspector;
	/**
	 * Keys of the per-kind bean inspector tables inside introspectHashtable, searched by
	 * findInspector(String).
	 */
	private String[] keys = {"Entity_Bean_Inspector", "Session_Bean_Inspector", "Message_Driven_Bean_Inspector"};
	private ModuleType moduleType;
	/**
	 * Details pages created so far, keyed by inspector class; the cache is kept across update
	 * calls.
	 */
	private HashMap uiRepository;

	public DescriptorMasterBlock(final ModuleType moduleType, final XMLInspector insp,
			final XMLUIEngine engine, final Hashtable introspectHashtable) {
		this.moduleType = moduleType;
		this.insp = insp;
		this.engine = engine;
		this.introspectHashtable = introspectHashtable;
		this.uiRepository = new HashMap();
	}

	public void createContent(final IManagedForm managedForm) {
		// Stored before super.createContent, which calls createMasterPart, where the tree needs
		// this form.
		this.managedForm = managedForm;
		super.createContent(managedForm);
		// Gives the tree 3 of 12 parts of the width and the details 9.
		sashForm.setWeights(new int[] { 3, 9 });
	}

	protected void createMasterPart(final IManagedForm managedForm,
							        final Composite parent) {
		createTreeViewer(parent);
	}

	private void createTreeViewer(final Composite parent) {
		treeViewer = new ModuleTree(managedForm, parent);
		initTreeViewer();
	}

	private void initTreeViewer() {
		final RootModuleTreeNode root = new RootModuleTreeNode();
		root.addChild(new ModuleTreeNode(insp, root));
		// Detaches this listener while the input is replaced and attaches it again afterwards, so
		// repeated calls from update leave the block listening for tree selections.
		treeViewer.removeSelectionChangedListener(this);
		treeViewer.setInput(root);
		treeViewer.addSelectionChangedListener(this);
	}

	protected void registerPages(final DetailsPart detailsPart) {
		// Walks the whole tree from its root, then shows the module inspector in the details part.
		final Object obj = treeViewer.getInput();
		if(obj instanceof IModuleTreeNode) {
			final IModuleTreeNode node = (IModuleTreeNode) obj;
			this.registerPages(detailsPart, node);
		}
		detailPartSelection(insp);
	}
	
	private void registerPages(final DetailsPart detailsPart, final IModuleTreeNode node) {
		if (!node.hasChildren()){
			return;
		}
		
		final Object nodes[] = node.getChildren();
		Object uiPart;
		for (int i = 0 ; i < nodes.length ; i++) {
			ModuleTreeNode childNode = (ModuleTreeNode) nodes[i];
			final XMLInspector xmlInspector = childNode.getXMLInspector();
			
			try {
				uiPart = uiRepository.get(xmlInspector.getClass());
				// Only the first inspector of each class creates and registers a page; later nodes
				// of the same class reuse it.
				if (uiPart == null) {
					uiPart = engine.getXMLUIPart(xmlInspector);
					uiRepository.put(xmlInspector.getClass(), uiPart);
				
					detailsPart.registerPage(xmlInspector.getClass(),
							 		         (IDetailsPage) uiPart);
				}
			} catch (XMLUINotFoundException e) {
				// A missing UI part leaves that class without a page, but the walk still descends
				// into the node's children.
				e.printStackTrace();
			}
			
			this.registerPages(detailsPart, childNode);
		}
	}

	protected void createToolBarActions(final IManagedForm managedForm) {
	}

	public void selectionChanged(final SelectionChangedEvent event) {
		final ISelection selection = event.getSelection();
		// Empty selections are ignored, and only a ModuleTreeNode as the first element is acted
		// on.
		if (selection.isEmpty()) {
			return;
		}
		final Object obj = ((IStructuredSelection) selection)
				.getFirstElement();

		if (obj instanceof ModuleTreeNode) {
			try {
				detailPartSelection(((IModuleTreeNode) obj).getXMLInspector());
			} catch (RuntimeException e) {
				final MessageDialog errorDialog = new MessageDialog(Display
						.getCurrent().getActiveShell(), "Error", null, e
						.getMessage(), MessageDialog.ERROR,
						new String[] { "OK" }, 0);
				errorDialog.open();
				return;
			}
		}
	}
	
	private void detailPartSelection(final XMLInspector xmlInspector) {
		selectionXMLInspector = xmlInspector;
		selectionInspector = this.findInspector();
		// The details part receives the inspector itself, not the tree node, so it picks the page
		// registered for the inspector's class.
		final StructuredSelection newSelection = new StructuredSelection(selectionXMLInspector);
		detailsPart.selectionChanged(treeViewer, newSelection);		
	}
	
	private Hashtable findInspector() {
		// Non-EAR modules always use the whole table, as does the EAR application node itself; any
		// other node type in an EAR yields null.
		if (!moduleType.equals(ModuleType.EAR))
			return introspectHashtable;
		
		if (selectionXMLInspector instanceof J2EEApplicationXMLInsp) {
			return introspectHashtable;
		} else if (selectionXMLInspector instanceof EJBModuleXMLInsp) {
			String name = selectionXMLInspector.getName();
			return this.findInspector(name);
		} else if (selectionXMLInspector instanceof EJBXMLInsp) {
			// The bean name is the text between the first two single quotes of the unique id, so
			// "bean 'Cart' of module" gives "Cart". An id without quotes makes substring throw,
			// which selectionChanged reports in a dialog.
			String name = selectionXMLInspector.getUniqueId();
			int start = name.indexOf("'");
			int end = name.indexOf("'", start + 1);
			name = name.substring(start + 1, end);
			return this.findInspector(name);
		}
		return null;
	}
	
	private Hashtable findInspector(String name) {
		// Collects, for each bean kind, the inspector stored under name. Missing kind tables or
		// entries are skipped, so the result may be empty but is never null.
		final Hashtable newTable = new Hashtable();
		Hashtable beanTable;
		Object inspector;
		for (int i = 0; i < keys.length; i++) {
			beanTable = (Hashtable) introspectHashtable.get(keys[i]);
			if (beanTable != null) {
				inspector = beanTable.get(name);
				if (inspector != null)
					newTable.put(keys[i], inspector);
			}	
		}
		return newTable;
	}

	public XMLInspector getSelectionXMLInspector() {
		return selectionXMLInspector;
	}
	
	public Hashtable getSelectionInspector() {
		return selectionInspector;
	}

	public void update(final XMLInspector insp, final Hashtable introspectHashtable) {
		this.insp = insp;
		this.introspectHashtable = introspectHashtable;
		initTreeViewer();
		// Pages are registered again only once createContent has built the details part.
		if (detailsPart != null) { 
			registerPages(detailsPart);
		}
	}
}
