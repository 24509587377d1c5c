/*
 * Base for the inspectors of a module's descriptors. The constructor takes the module name from
 * the deploy unit, gets the root specification for the module type and descriptor file from the
 * editor's shared config source, builds a RuntimeDDAdjuster on it, and loads the standard and Jeus
 * XML trees. adjust hands both trees to that adjuster.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.AdjustmentException;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.dd.editor.util.RuntimeDDAdjuster;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.config.DConfigBeanRootSpecification;

import org.w3c.dom.Element;

/**
 *
 * module의 deployment descriptor XML에 대한 inspector
 */
public abstract class ModuleXMLInspector extends BaseXMLInspector {

    public ModuleXMLInspector(IDeployUnit deployUnit, ModuleType moduleType, String filename){
        this.deployUnit = deployUnit;
        // Read before the try block, so the name is set even when loading fails.
        this.name = deployUnit.getModuleName();
        // A failure is printed and every later assignment is skipped: if the spec lookup throws,
        // the adjuster and both trees stay null.
        try {
            this.dconfigspec = J2EEDDEditor.dconfsource
                    .getDConfigBeanRootSpecification(moduleType, filename);
            this.ddAdjuster = new RuntimeDDAdjuster(this.dconfigspec);
            this.j2eeElement = deployUnit.getStandardXMLTree();
            this.jeusElement = deployUnit.getJeusXMLTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected IDeployUnit deployUnit;

    protected String name;

    protected DConfigBeanRootSpecification dconfigspec;

    protected RuntimeDDAdjuster ddAdjuster;
    
    protected Element jeusElement;
    
    protected Element j2eeElement;

    public IDeployUnit getDeployUnit() {
        return deployUnit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected ModuleType getModuleType() {
        return deployUnit.getModuleType();
    }

    public DConfigBeanRootSpecification getDConfigBeanRootSpecification() {
        return this.dconfigspec;
    }

    public void adjust() throws AdjustmentException {
        // The trees are assigned after the adjuster, so when both are present the adjuster was
        // built too; with either tree missing nothing is adjusted.
        if (j2eeElement == null || jeusElement == null) {
            return;
        }
        ddAdjuster.adjust(j2eeElement, jeusElement);
    }

    public Element getJ2eeElement() {
        return j2eeElement;
    }

    public Element getJeusElement() {
        return jeusElement;
    }

}
