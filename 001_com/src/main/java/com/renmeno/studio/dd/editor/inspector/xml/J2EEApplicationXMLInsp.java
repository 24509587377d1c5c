/*
 * Inspects an application's application.xml and builds a child inspector for each EJB or web
 * module that the EARInspector lists. For each one it opens the module project's content folder as
 * an archive, reads its descriptors through ModuleDescriptorFacade, sets the module name and type,
 * and wraps the result in an EJB or web module inspector. The children are cached until the dirty
 * flag is set. The application has no Jeus descriptor, so the Jeus path and UI name are null.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.inspector.module.EARInspector;
import com.renmeno.studio.dd.editor.module.ModuleDescriptorFacade;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;

import org.eclipse.wst.server.core.IModule;

/**
 *
 * J2EE application에 대한 XML inspector 
 */
public class J2EEApplicationXMLInsp extends ModuleXMLInspector {
    /**
     * Supplies the child module list; it must be built before getChildren is first called.
     */
    private EARInspector earInspector;

    public J2EEApplicationXMLInsp(IDeployUnit deployUnit, EARInspector earInspector){
        super(deployUnit, ModuleType.EAR, "META-INF/application.xml");
        this.earInspector = earInspector;
    }

    // ID of this XML Inspector.
    public String getType() {
        return "J2EEApplication";
    }

    public String getJ2eeConfigPath() {
        return "/application";
    }

    public String getJ2eeConfigUIName() {
        return "application";
    }

    public String getJeusConfigPath() {
        return null;
    }

    public String getJeusConfigUIName() {
        return null;
    }

    public XMLInspector[] getChildren() {
        // Checks its own flag, not dirty(), so a change inside a child module does not rebuild
        // this list.
        if (!dirty && children != null) {
            return children;
        }

        ArrayList result = new ArrayList();

        createXMLInspector(result);

        children = (XMLInspector[]) result
                .toArray(new XMLInspector[result.size()]);
        dirty = false;
        return children;
    }

    private ModuleXMLInspector createModuleXMLInspector(IModule module) throws IOException {
        // File-system location of the module's project; for a project at /ws/shop an EJB module is
        // read from /ws/shop/ejbModule and a web module from /ws/shop/WebContent.
        String path = module.getProject().getLocation().toOSString();

        ModuleXMLInspector xmlInspector = null;

        String moduleType = module.getModuleType().getId();

        if(moduleType.equals("jst.ejb")) {
            path += File.separator + "ejbModule";

            IDeployUnit md = createDeployUnit(
                    path,
                    ModuleType.EJB,
                    module.getName());

            xmlInspector =  new EJBModuleXMLInsp(md);
        }
        else if(moduleType.equals("jst.web")){
            path += File.separator + "WebContent";

            IDeployUnit md = createDeployUnit(
                    path,
                    ModuleType.WAR,
                    module.getName());

            xmlInspector =  new WebModuleXMLInsp(md);
        }
        
        // For any other module type null is returned.
        return xmlInspector;

    }

    private IDeployUnit createDeployUnit(String path, ModuleType moduleType, String moduleName) throws IOException{
        // An IOException from opening the folder reaches createXMLInspector, which prints it and
        // skips the module.
        AbstractArchive archive = FileArchiveFactory.openArchiveStatic(path);
        IDeployUnit md = ModuleDescriptorFacade.getModuleDescriptor(archive,
                moduleType);

        // The name must be set before the module inspector is built, as the ModuleXMLInspector
        // constructor copies it from the deploy unit.
        md.setModuleName(moduleName);
        md.setModuleType(moduleType);

        return md;
    }
    
    /**
     * EARInspector's child list holds only EJB and web modules, the two types handled above. A
     * module whose archive or descriptor fails to load is left out, its error printed.
     */
    private void createXMLInspector(ArrayList result) {
        
        // This is the EARInspector's own Vector, read without copying.
        Vector childModules = earInspector.getChildModules();
        
        for (int i = 0; i < childModules.size(); i++) {
            IModule module = (IModule) childModules.get(i);
            
            try {
                ModuleXMLInspector xmlInspector = createModuleXMLInspector(module);
                result.add(xmlInspector);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public String getUniqueId() {
        return "<J2EEApplication[name='" + getName() + "']>";
    }
}
