/*
 * Places each child container of the config on its own tab of a CTabFolder, below the optional
 * Enable checkbox. The folder is passed to setInitSimple as the parent, so sub controls are
 * created inside it and wrapped in tabs by the overridden addSubContainer.
 */
package daldatix.tool.xmlui.control;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.MessageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TabXMLUIControl extends FlatXMLUIControl {
	
	public TabXMLUIControl(XMLUIEngine engine, XMLUIContainer config) {
		super(engine, config);
	}
	
	public Control getControl() {
		return null;
	}
	
	public Control createContent(Composite parent) {
		
		FormToolkit toolkit = getManagedForm().getToolkit();
		Composite composite = toolkit.createComposite(parent);

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		composite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

       createEnableButton(toolkit, composite);

		final CTabFolder tabFolder = new CTabFolder(composite, SWT.BORDER | SWT.MULTI);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalIndent = 0;
		gd.verticalIndent = 0;
		tabFolder.setLayoutData(gd);
		toolkit.adapt(tabFolder, true, true);
		
		// Sub controls are built with the tab folder as parent, which CTabItem.setControl requires
		// of the control it shows.
		setInitSimple(tabFolder);
	
		// Opens on the first tab.
		tabFolder.setSelection(0);
		
		return composite;
	}
	
	protected void addSubContainer(Composite parent, XMLUIContainer container) {
		// Tabs are added only when the parent is a CTabFolder; any other parent gets nothing from
		// this method.
		if (parent instanceof CTabFolder) {
			CTabItem item = new CTabItem((CTabFolder)parent, SWT.NONE);
			item.setText(MessageUtil.getMessage(getEngine(),container.getDisplayName()));
			item.setControl(initSubContainer(parent, container));
		}
	}


}
