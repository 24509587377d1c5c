/*
 * Form page that edits one deployment unit's descriptors. It picks an XML inspector matching the
 * unit's module type and hands it to a DescriptorMasterBlock, which draws the tree and detail
 * forms; on save it writes the edited DOM back into the archive. The module type is recorded as a
 * side effect of choosing the inspector, so that choice must run before the block is built. update
 * swaps in a new inspector for a reloaded unit and clears the dirty flag, while doSave clears it
 * only when writing succeeds.
 */
package com.renmeno.studio.dd.editor.editors.pages;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.inspector.module.EARInspector;
import com.renmeno.studio.dd.editor.inspector.xml.AppClientModuleXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.EJBModuleXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.J2EEApplicationXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.ModuleXMLInspector;
import com.renmeno.studio.dd.editor.inspector.xml.ResourceAdapterModuleXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.WebModuleXMLInsp;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;
import com.renmeno.studio.dd.editor.module.desc.EARModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.EJBModuleDescriptor;
import com.renmeno.studio.dd.editor.module.desc.WARModuleDescriptor;
import com.renmeno.studio.dd.editor.util.DDXMLUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.service.descriptor.DescriptorFile;
import jeus.xml.util.ElementOrderTableSource;

import daldatix.tool.xmlui.engine.XMLUIEngine;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Represent the form page
 * 
 *
 */
public class DescriptorEditPage extends FormPage {
	private XMLInspector insp;
	private ModuleType moduleType;
	private DescriptorMasterBlock block;
	/**
	 * Tracked locally; isDirty reports only this flag.
	 */
	private boolean dirty = false;
	/**
	 * Element ordering source passed to DDXMLUtil when descriptors are written.
	 */
	private ElementOrderTableSource tsrc;

	public DescriptorEditPage(final ElementOrderTableSource tsrc, final IDeployUnit deployUnit, final XMLUIEngine engine,
			final Hashtable introspectHashtable, final FormEditor editor, final String id, final String title) {
		super(editor, id, title);
		// Must come before the block is created, because this call also sets moduleType, which the
		// block needs.
		insp = getModuleXMLInspector(deployUnit, introspectHashtable);
		block = new DescriptorMasterBlock(moduleType, insp, engine,
				introspectHashtable);
		this.tsrc = tsrc;
	}

	protected void createFormContent(final IManagedForm managedForm) {
		block.createContent(managedForm);
	}
	
	private ModuleXMLInspector getModuleXMLInspector(final IDeployUnit deployUnit, final Hashtable introspectHashtable) {
		// Chooses the inspector by module type and records that type. EAR reads its EARInspector
		// from the table under "EAR_Inspector", and any type that is not EAR, EJB, WAR or RAR
		// falls through to the application client inspector.
		if (deployUnit.getModuleType().equals(ModuleType.EAR)) {
			this.moduleType = ModuleType.EAR;
			final EARInspector earInspector = (EARInspector)introspectHashtable.get("EAR_Inspector");
			return new J2EEApplicationXMLInsp(deployUnit,earInspector);
		} else if (deployUnit.getModuleType().equals(ModuleType.EJB)) {
			this.moduleType = ModuleType.EJB;
			return new EJBModuleXMLInsp(deployUnit);
		} else if (deployUnit.getModuleType().equals(ModuleType.WAR)) {
			this.moduleType = ModuleType.WAR;
			return new WebModuleXMLInsp(deployUnit);
		} else if (deployUnit.getModuleType().equals(ModuleType.RAR)) {
			this.moduleType = ModuleType.RAR;
			return new ResourceAdapterModuleXMLInsp(deployUnit);
		} else { // CAR
			this.moduleType = ModuleType.CAR;
			return new AppClientModuleXMLInsp(deployUnit);
		}
	}
	
	public void dispose() {
		super.dispose();
	}
	
	public ModuleType getModuleType() {
		return moduleType;
	}
	
	public XMLInspector getXMLInspector() {
		return insp;
	}

	public DescriptorMasterBlock getDescriptorMasterBlock() {
		return block;
	}

	/**
	 * Rebuilds the inspector from the given unit, refreshes the block with it and the new table,
	 * then marks the page clean.
	 */
	public void update(final IDeployUnit deployUnit, final Hashtable introspectHashtable) {
		insp = getModuleXMLInspector(deployUnit, introspectHashtable);
		block.update(insp, introspectHashtable);
		setDirty(false);
	}
	
	public void doSave(final IProgressMonitor monitor) {
		super.doSave(monitor);
		try {
           // The cast holds because insp is only ever assigned from getModuleXMLInspector. A
           // write failure is shown and the page stays dirty, so its edits can be saved again.
           this.writeDescriptor(insp, ((ModuleXMLInspector)insp).getDeployUnit());
           setDirty(false);
        } catch (IOException e) {
           MessageDialog.openError(getSite().getShell(), "Error", e.getMessage());
        }
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Descriptor paths inside the archive, each starting with the platform separator so they can
	 * be appended to the archive URI; for example, archive "/apps/shop" gives
	 * "/apps/shop/META-INF/ejb-jar.xml" where the separator is '/'.
	 */
	private static final String EJB_JAR_XML = File.separator + "META-INF" + File.separator + "ejb-jar.xml";
	private static final String JEUS_EJB_DD_XML = File.separator + "META-INF" + File.separator + "jeus-ejb-dd.xml";
	private static final String WEB_XML = File.separator + "WEB-INF" + File.separator + "web.xml";
	private static final String JEUS_WEB_DD_XML = File.separator + "WEB-INF" + File.separator + "jeus-web-dd.xml";
	private static final String APPLICATION_XML = File.separator + "META-INF" + File.separator + "application.xml";
	
	private void writeDescriptor(final XMLInspector xmlInspector,final IDeployUnit deployUnit) throws IOException{
	    // Target paths depend on the descriptor class: EJB and WAR units get both a standard and a
	    // server-specific file, EAR gets only application.xml, and any other unit returns without
	    // writing anything.
	    final String rootPath = deployUnit.getSourceArchive().getArchiveUri();
	    String j2eePath = null;
	    String jeusPath = null;
	    
	    if(deployUnit instanceof EJBModuleDescriptor){
	        j2eePath = rootPath + EJB_JAR_XML;
	        jeusPath = rootPath + JEUS_EJB_DD_XML;
	    } else if(deployUnit instanceof WARModuleDescriptor){
	        j2eePath = rootPath + WEB_XML;
	        jeusPath = rootPath + JEUS_WEB_DD_XML;
	    } else if(deployUnit instanceof EARModuleDescriptor){
	        j2eePath = rootPath + APPLICATION_XML;
	    } else {
	        return;
	    }
	    
	    
	    // A document is written only when its path is set and the inspector holds an element for
	    // it; what gets written is that element's owner document.
	    if(j2eePath != null && xmlInspector.getJ2eeElement() != null){
	        // A false result becomes an IOException, so a failed standard write stops before the
	        // server-specific file is tried, and doSave shows the message.
	        if(!DDXMLUtil.writeDescriptor(this.tsrc, xmlInspector.getJ2eeElement().getOwnerDocument(), j2eePath, "http://java.sun.com/xml/ns/j2ee", (DescriptorFile)deployUnit.getStandardDescriptorFile()))
	            throw new IOException("Cannot write " + j2eePath);
	    }
	    
	    if(jeusPath != null && xmlInspector.getJeusElement() != null){
	        // Same as above for the server-specific descriptor, with its own namespace and
	        // descriptor file.
	        if(!DDXMLUtil.writeDescriptor(this.tsrc, xmlInspector.getJeusElement().getOwnerDocument(), jeusPath, "http://www.tmaxsoft.com/xml/ns/jeus", (DescriptorFile)deployUnit.getJeusDescriptorFile()))
	            throw new IOException("Cannot write " + jeusPath);
	    }
	}

	public ElementOrderTableSource getElementOrderTableSource() {
		return tsrc;
	}
}
