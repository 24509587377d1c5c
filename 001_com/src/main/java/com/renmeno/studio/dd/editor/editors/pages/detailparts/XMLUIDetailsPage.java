package com.renmeno.studio.dd.editor.editors.pages.detailparts;

import com.renmeno.studio.dd.editor.AdjustmentException;
import com.renmeno.studio.dd.editor.editors.model.IModuleTreeNode;
import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIControlFactory;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.MessageUtil;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The details page of one inspector class, built from two UI containers: index 0 for the standard
 * descriptor and index 1 for the runtime one, either of them null when the node has no such part. It
 * shows the selected inspector's two elements and, on commit, writes the controls' values back
 * into them.
 */
public class XMLUIDetailsPage implements IDetailsPage {
	private XMLUIContainer[] containers;
	private XMLUIEngine engine;
	private IManagedForm managedForm;
	private XMLUIControl[] controls;
	private XMLInspector xmlInspector;
	private ModuleXMLInspector moduleXMLInspector;
	private boolean dirty = false;

	public XMLUIDetailsPage(final XMLUIContainer[] containers, final XMLUIEngine engine) {
		this.containers = containers;
		this.engine = engine;
		this.controls = new XMLUIControl[containers.length];
	}

	public void initialize(final IManagedForm form) {
		this.managedForm = form;
	}

	/**
	 * One titled section per container, holding the control the factory builds for it.
	 */
	public void createContents(final Composite parent) {
		final FormToolkit toolkit = managedForm.getToolkit();
		parent.setLayout(new GridLayout());
		for (int i = 0; i < containers.length; i++) {
			if (containers[i] == null) {
				continue;
			}
			final Section section = toolkit.createSection(parent, Section.TITLE_BAR);
			section.setText(MessageUtil.getMessage(engine, containers[i].getDisplayName()));
			section.setLayoutData(new GridData(GridData.FILL_BOTH));
			final Composite client = toolkit.createComposite(section);
			client.setLayout(new GridLayout());
			controls[i] = XMLUIControlFactory.createXMLUIPanel(engine, containers[i]);
			controls[i].initialize(managedForm);
			controls[i].createContent(client);
			section.setClient(client);
		}
	}

	/**
	 * The selection holds the inspector of the chosen node. Its module is the inspector itself
	 * for a module node, otherwise the module of the node selected in the tree part.
	 */
	public void selectionChanged(final IFormPart part, final ISelection selection) {
		xmlInspector = (XMLInspector) ((IStructuredSelection) selection).getFirstElement();
		if (xmlInspector instanceof ModuleXMLInspector) {
			moduleXMLInspector = (ModuleXMLInspector) xmlInspector;
		} else {
			final Object node = ((IStructuredSelection) ((ISelectionProvider) part).getSelection()).getFirstElement();
			moduleXMLInspector = (node instanceof IModuleTreeNode) ? ((IModuleTreeNode) node).getModuleXMLInspector() : null;
		}
		// The runtime descriptor gains the elements of the module's new nodes first, so what is typed for them is kept.
		adjust();
		update();
	}

	/**
	 * Each control gets its element's document first, then the element. A side without an element
	 * shows the defaults.
	 */
	private void update() {
		final Element[] elements = getElements();
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] == null) {
				continue;
			}
			controls[i].refreshUI(elements[i] == null ? null : elements[i].getOwnerDocument());
			if (elements[i] != null) {
				controls[i].setElement(elements[i]);
				controls[i].refresh();
			}
		}
		dirty = false;
	}

	private Element[] getElements() {
		return new Element[] { xmlInspector.getJ2eeElement(), xmlInspector.getJeusElement() };
	}

	/**
	 * Each element's children are replaced with its control's value, standard first, then the
	 * module's runtime descriptor is adjusted, as on every selection. A value the checks refuse
	 * throws a RuntimeException with the message and the page stays dirty; an element already
	 * replaced by then stays replaced. Adjustment errors are only printed.
	 */
	public void commit(final boolean onSave) {
		final Element[] elements = getElements();
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] == null || elements[i] == null) {
				continue;
			}
			final Node node = controls[i].getValue(null);
			if (node == null) {
				continue;
			}
			if (i == 0) {
				xmlInspector.setJ2eeElement((Element) node);
			} else {
				xmlInspector.setJeusElement((Element) node);
			}
		}
		dirty = false;
		adjust();
	}

	private void adjust() {
		if (moduleXMLInspector != null) {
			try {
				moduleXMLInspector.adjust();
			} catch (AdjustmentException e) {
				e.printStackTrace();
			}
		}
	}

	public XMLInspector getXMLInspector() {
		return xmlInspector;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * The page reads its elements again on every selection, so it is never stale.
	 */
	public boolean isStale() {
		return false;
	}

	public void refresh() {
	}

	public boolean setFormInput(final Object input) {
		return false;
	}

	public void setFocus() {
	}

	public void dispose() {
	}
}
