package com.renmeno.studio.dd.editor.editors.parts;

import com.renmeno.studio.dd.editor.editors.model.IModuleTreeNode;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The master part of the form page: a section holding the module tree. Every node shows its name,
 * and the selection is the IModuleTreeNode picked. The part is initialized with the form but not
 * added to it, so the DetailsPart stays the form's first part, as XMLUIControl.markDirty and
 * ChoiceInterface expect.
 */
public class ModuleTree extends AbstractFormPart implements ISelectionProvider {
	private TreeViewer viewer;

	public ModuleTree(final IManagedForm managedForm, final Composite parent) {
		initialize(managedForm);
		final FormToolkit toolkit = managedForm.getToolkit();
		final Section section = toolkit.createSection(parent, Section.TITLE_BAR);
		section.setText("Module");
		final Tree tree = toolkit.createTree(section, SWT.SINGLE);
		section.setClient(tree);
		toolkit.paintBordersFor(section);

		viewer = new TreeViewer(tree);
		viewer.setContentProvider(new ModuleTreeContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(final Object element) {
				return ((IModuleTreeNode) element).getName();
			}
		});
	}

	/**
	 * The input is the root node; its children are the top entries of the tree.
	 */
	public void setInput(final Object input) {
		viewer.setInput(input);
	}

	public Object getInput() {
		return viewer.getInput();
	}

	public void addSelectionChangedListener(final ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(final ISelectionChangedListener listener) {
		viewer.removeSelectionChangedListener(listener);
	}

	public ISelection getSelection() {
		return viewer.getSelection();
	}

	public void setSelection(final ISelection selection) {
		viewer.setSelection(selection);
	}

	/**
	 * Walks IModuleTreeNode children; each call builds new child nodes.
	 */
	private class ModuleTreeContentProvider implements ITreeContentProvider {
		public Object[] getElements(final Object inputElement) {
			return getChildren(inputElement);
		}

		public Object[] getChildren(final Object parentElement) {
			return ((IModuleTreeNode) parentElement).getChildren();
		}

		public Object getParent(final Object element) {
			return ((IModuleTreeNode) element).getParent();
		}

		public boolean hasChildren(final Object element) {
			return ((IModuleTreeNode) element).hasChildren();
		}
	}
}
