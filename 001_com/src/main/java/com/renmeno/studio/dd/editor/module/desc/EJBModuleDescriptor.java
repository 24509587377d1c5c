/*
 * Descriptor for EJB archives: the standard and runtime descriptor paths under META-INF are fixed
 * here, and each getter loads one of them as a DOM element through the inherited getXmlElement.
 */
package com.renmeno.studio.dd.editor.module.desc;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.module.AbstractModuleDescriptor;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * EJB타입의 DD을 처리할 ModuleDescriptor
 * 
 */
public class EJBModuleDescriptor extends AbstractModuleDescriptor {

    /**
     * Paths are relative to the archive root, with Constants.FS as the separator.
     */
    String standardXml = "META-INF" + Constants.FS + "ejb-jar.xml";
    String jeusXml = "META-INF" + Constants.FS + "jeus-ejb-dd.xml";
    
    public EJBModuleDescriptor(AbstractArchive archive) {
        super(archive);
    }

    public EJBModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        super(archive, isEmbedded);
    }

    public Element getStandardXMLTree() throws Exception {
        return getXmlElement(standardXml);
    }
    
    public Element getJeusXMLTree() throws Exception {
        return getXmlElement(jeusXml);
    }    
}
