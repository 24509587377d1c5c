/*
 * Descriptor for application client archives: it fixes the two descriptor paths under META-INF and
 * has the inherited getXmlElement load each root element when it is asked for.
 */
package com.renmeno.studio.dd.editor.module.desc;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.module.AbstractModuleDescriptor;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * CAR타입의 DD을 처리할 ModuleDescriptor
 * 
 */
public class CARModuleDescriptor extends AbstractModuleDescriptor {

    /**
     * Paths are relative to the archive root, joined with Constants.FS.
     */
    String standardXml = "META-INF" + Constants.FS + "application-client.xml";
    String jeusXml = "META-INF" + Constants.FS + "jeus-client-dd.xml";

    public CARModuleDescriptor(AbstractArchive archive) {
        super(archive);
    }
    
    public CARModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        super(archive, isEmbedded);
    }

    public Element getStandardXMLTree() throws Exception {
        return getXmlElement(standardXml);
    }
    
    public Element getJeusXMLTree() throws Exception {
        return getXmlElement(jeusXml);
    }
}
