/*
 * Descriptor for enterprise application archives that reads only the standard application
 * descriptor and can open the modules packed inside. A nested module is reached through the source
 * archive and classified again by ModuleDescriptorFacade with the embedded flag set.
 */
package com.renmeno.studio.dd.editor.module.desc;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.module.AbstractModuleDescriptor;
import com.renmeno.studio.dd.editor.module.ModuleDescriptorFacade;

import java.io.IOException;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * EAR타입의 DD을 처리할 ModuleDescriptor
 * 
 */
public class EARModuleDescriptor extends AbstractModuleDescriptor {

    String standardXml = "META-INF" + Constants.FS + "application.xml";
    String jeusXml = "META-INF" + Constants.FS + "jeus-application-dd.xml";    
    
    public EARModuleDescriptor(AbstractArchive archive) {
        super(archive);
    }
    
    public EARModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        super(archive, isEmbedded);
    }
    
    public Element getStandardXMLTree() throws Exception {
        return getXmlElement(standardXml);
    }
    
    /**
     * Always returns null, whatever the archive holds.
     */
    public Element getJeusXMLTree() throws Exception {
        return null;
    }
    
    /**
     * Throws IOException from getEmbeddedArchive, or RuntimeException from the facade when the
     * nested archive's type cannot be decided.
     */
    public IDeployUnit getEmbeddedModuleDescriptor(String location) throws IOException {
        AbstractArchive embeddedArchive = 
            this.getSourceArchive().getEmbeddedArchive(location);
            
        return ModuleDescriptorFacade.getModuleDescriptor(embeddedArchive, 
                true);
    }
}
