/*
 * Shows a checkbox and a "settings..." button for editing a module's web service descriptors,
 * webservices.xml and jeus-webservices-dd.xml, through a WebserviceDlg. refreshUI ticks the
 * checkbox and enables the button only when the selected module's source archive holds
 * webservices.xml; after that, the checkbox drives the button's enabled state. Pressing the button
 * reads both descriptors, creating empty ones when they are absent. It then validates them, opens
 * the dialog and writes the edited documents back under the archive URI. getValue returns null and
 * setValue does nothing, because the panel works on the descriptor files directly.
 */
package daldatix.tool.xmlui.custom;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.dd.editor.editors.pages.DescriptorEditPage;
import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;
import com.renmeno.studio.dd.editor.module.EmptyDescriptor;
import com.renmeno.studio.dd.editor.util.DDXMLUtil;
import com.renmeno.studio.dd.editor.util.RuntimeDDAdjuster;

import java.io.IOException;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.io.WebservicesDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebservicesRuntimeDDFile;
import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.xml.util.ElementOrderTableSource;

import daldatix.tool.xmlui.component.XMLUIComponent;
import daldatix.tool.xmlui.dialog.WebserviceDlg;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebservicePanel extends XMLUIComponent implements SelectionListener {
	private Button cbEnable;
	private Button btnWebservice;
	/**
	 * The null checks cover calls made before createContent has built the buttons.
	 */
	public void setEnabled(boolean enabled){
		if (cbEnable != null )
			cbEnable.setEnabled(enabled);
		if(btnWebservice != null)
			btnWebservice.setEnabled(enabled);
	}
	public void resetValue() {

	}

	public Control getControl() {
		return null;
	}

	/**
	 * Lays out the checkbox and button side by side in a two-column grid with no margins. Both
	 * start unchecked and disabled until refreshUI reflects the archive.
	 */
	public Control createContent(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = 2;
		composite.setLayout(layout);
		cbEnable= toolkit.createButton(composite, "", SWT.CHECK);
		gd = new GridData();
		cbEnable.setLayoutData(gd);
		cbEnable.setSelection(false);
		cbEnable.setEnabled(false);
		
		btnWebservice = toolkit.createButton(composite, "settings...", SWT.PUSH);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		btnWebservice.setLayoutData(gd);
		btnWebservice.setEnabled(false);
		
		initListener();
		return composite;
	}
	
	/**
	 * The checkbox listener keeps the button enabled exactly while the checkbox is selected, and
	 * button presses go to this object's widgetSelected.
	 */
	private void initListener(){
		cbEnable.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				btnWebservice.setEnabled(cbEnable.getSelection());
			}
		});
		btnWebservice.addSelectionListener(this);
	}

	public Node getValue(Node parent) {
		return null;
	}

	public void setValue(Object val) {

	}


	/**
	 * The boolean result is dropped, so the user learns of failures only through the error dialog
	 * that makeWebserviceDialog opens.
	 */
	public void widgetSelected(SelectionEvent e) {
			makeWebserviceDialog();
		
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}
	
	
	/**
	 * Returns false after showing the error if anything fails, including validation. Returns true
	 * otherwise, even when the dialog is cancelled.
	 */
	private boolean makeWebserviceDialog() {
		
		
		DescriptorEditPage editPage = (DescriptorEditPage) getManagedForm().getContainer();
		// Get Module XML Inspector Information
		XMLInspector xmlInspector = editPage.getDescriptorMasterBlock().getSelectionXMLInspector();
		IDeployUnit md = ((ModuleXMLInspector)xmlInspector).getDeployUnit();
		
		String moduleType = xmlInspector.getType();
		ModuleType wsModuleType;
		
		// Any type other than "EJBModule" is treated as a web module, so both "WebModule" and an
		// unknown type give ModuleType.WAR and the WEB-INF directory.
		if ("EJBModule".equals(moduleType)) {
			wsModuleType = ModuleType.EJB;
		} else {
			wsModuleType = ModuleType.WAR;
		}

		//------ make a DD adjuster -------
		String filename = "META-INF/webservices.xml";
		if (wsModuleType.equals(ModuleType.WAR))
			filename = "WEB-INF/webservices.xml";
		RuntimeDDAdjuster adjuster = new RuntimeDDAdjuster(J2EEDDEditor.dconfsource.getDConfigBeanRootSpecification(wsModuleType, filename));

		InputStream j2eeInputstream = null, jeusInputstream = null;
		try {
			AbstractArchive assemblyArchive = md.getSourceArchive();
			String DIR_INF = null;
			if (wsModuleType == ModuleType.EJB) {
				DIR_INF = "META-INF";
			} else if (wsModuleType ==  ModuleType.WAR) {
				DIR_INF = "WEB-INF";
			}
			String j2eeDDFilePath = DIR_INF + Constants.FS + "webservices.xml";
			String jeusDDFilePath = DIR_INF + Constants.FS + "jeus-webservices-dd.xml";

			j2eeInputstream = assemblyArchive.getEntry(j2eeDDFilePath);
			// A missing descriptor is first created empty in the archive and then read again, so
			// that both streams are open before parsing.
			if (j2eeInputstream == null) {
				EmptyDescriptor.makeJ2eeWebserviceDescriptor(assemblyArchive, wsModuleType);
				j2eeInputstream = assemblyArchive.getEntry(j2eeDDFilePath);
				
			}
			jeusInputstream = assemblyArchive.getEntry(jeusDDFilePath);
			if (jeusInputstream == null) {
				EmptyDescriptor.makeJeusWebserviceDescriptor(assemblyArchive, wsModuleType);
				jeusInputstream = assemblyArchive.getEntry(jeusDDFilePath);
			}
			
			// Both descriptor file objects are built from the archive URI. They turn the raw
			// streams into schema-based streams for parsing and are passed again to
			// writeDescriptor.
			WebservicesDeploymentDescriptorFile standardWebserviceDescriptor = new WebservicesDeploymentDescriptorFile(assemblyArchive.getArchiveUri());
			WebservicesRuntimeDDFile jeusWebserviceDescriptor = new WebservicesRuntimeDDFile(assemblyArchive.getArchiveUri());
			
			// make dom objects
			Element j2eeElement = XMLUtil.getDescriptorElement(standardWebserviceDescriptor.getSchemaBasedStream(j2eeInputstream));
			Element jeusElement = XMLUtil.getDescriptorElement(jeusWebserviceDescriptor.getSchemaBasedStream(jeusInputstream));
			
			// validate dom
			validateDDFiles(editPage.getElementOrderTableSource(), j2eeElement.getOwnerDocument(), jeusElement.getOwnerDocument());
			
			// make xmlui containers
			XMLUIContainer[] containers = new XMLUIContainer[2];
			// The container order matches the element order given to setElements and the order of
			// the returned array: index 0 is webservices and index 1 is jeus-webservices-dd.
			containers[0] = getEngine().getXMLUIContainer("webservices", "/webservices");
			containers[1] = getEngine().getXMLUIContainer("jeus-webservices-dd", "/jeus-webservices-dd");
			
			
			// open a dialog
			WebserviceDlg dialog = new WebserviceDlg(Display.getCurrent().getShells()[0], getEngine(), getManagedForm(), adjuster, containers);
			dialog.setElements(new Node[] {j2eeElement, jeusElement});
			Node[] newElements = dialog.open2();
			
			// write backs
			if (newElements != null) {
				String rootPath = assemblyArchive.getArchiveUri() + Constants.FS;
	    		DDXMLUtil.writeDescriptor(editPage.getElementOrderTableSource(), newElements[0].getOwnerDocument(), rootPath + j2eeDDFilePath, "http://java.sun.com/xml/ns/j2ee", standardWebserviceDescriptor);
				DDXMLUtil.writeDescriptor(editPage.getElementOrderTableSource(), newElements[1].getOwnerDocument(), rootPath + jeusDDFilePath, "http://www.tmaxsoft.com/xml/ns/jeus", jeusWebserviceDescriptor);
			}
			return true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", ex.getMessage());
			return false;
		} finally {
			try {
				if (j2eeInputstream != null) j2eeInputstream.close();
				if (jeusInputstream != null) jeusInputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	
	}
	
	
	/**
	 * Each document is checked against the element order table for its namespace. The first
	 * failure is rethrown with a message that names the file, so jeus-webservices-dd.xml is not
	 * checked when webservices.xml fails.
	 */
	private boolean validateDDFiles(ElementOrderTableSource tsrc, Document j2eeDocument, Document jeusDocument) throws Exception {
		/** validate webservices.xml */
		try {
			XMLUtil.validateDDFile(j2eeDocument, XMLUtil.getElementOrderTable(tsrc, j2eeDocument, "http://java.sun.com/xml/ns/j2ee"));
		} catch (Exception ex) {
			throw new Exception("[ERROR]Openning webservices.xml\n\t" + ex.getMessage());
		}

		/** validate jeus-webservices-dd.xml */
		try {
			XMLUtil.validateDDFile(jeusDocument, XMLUtil.getElementOrderTable(tsrc, jeusDocument, "http://www.tmaxsoft.com/xml/ns/jeus"));
		} catch (Exception ex) {
			throw new Exception("[ERROR]Openning jeus-webservices-dd.xml\n\t" + ex.getMessage());
		}
		return true;

	}


	public void handleEvent(Event event) {
		
	}


	/**
	 * An IOException from the archive lookup is only printed, and the checkbox and button stay as
	 * they were.
	 */
	@Override
	public void refreshUI(Document doc) {
		try {
			if (findWebserviceDD()) {
				cbEnable.setSelection(true);
				btnWebservice.setEnabled(true);
			} else {
				cbEnable.setSelection(false);
				btnWebservice.setEnabled(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uses the same module type choice as makeWebserviceDialog, but only tests whether the source
	 * archive contains the standard webservices.xml; the jeus descriptor is not checked.
	 */
	private boolean findWebserviceDD() throws IOException {
		DescriptorEditPage editPage = (DescriptorEditPage) getManagedForm().getContainer();
		// Get Module XML Inspector Information
		ModuleXMLInspector xmlInspector = (ModuleXMLInspector)editPage.getDescriptorMasterBlock().getSelectionXMLInspector();
		IDeployUnit md = xmlInspector.getDeployUnit();
		
		String moduleType = xmlInspector.getType();
		ModuleType wsModuleType;
		
		if ("EJBModule".equals(moduleType)) {
			wsModuleType = ModuleType.EJB;
		} else {
			wsModuleType = ModuleType.WAR;
		}
		
		AbstractArchive assemblyArchive = md.getSourceArchive();
		String DIR_INF = null;
		if (wsModuleType == ModuleType.EJB) {
			DIR_INF = "META-INF";
		} else if (wsModuleType ==  ModuleType.WAR) {
			DIR_INF = "WEB-INF";
		}
		String j2eeDDFilePath = DIR_INF + Constants.FS + "webservices.xml";
		
		return assemblyArchive.contains(j2eeDDFilePath);
	}

	

}
