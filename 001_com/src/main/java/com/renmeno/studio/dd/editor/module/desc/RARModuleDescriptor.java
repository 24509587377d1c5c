/*
 * Descriptor for resource adapter archives: the standard and runtime descriptor paths under
 * META-INF are fixed here, and each getter loads one of them as a DOM element through the
 * inherited getXmlElement.
 */
package com.renmeno.studio.dd.editor.module.desc;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.module.AbstractModuleDescriptor;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * RAR타입의 DD을 처리할 ModuleDescriptor
 * 
 */
public class RARModuleDescriptor extends AbstractModuleDescriptor {

    /**
     * Paths are relative to the archive root, with Constants.FS as the separator.
     */
    String standardXml = "META-INF" + Constants.FS + "ra.xml";
    String jeusXml = "META-INF" + Constants.FS + "jeus-connector-dd.xml";
    
    public RARModuleDescriptor(AbstractArchive archive) {
        super(archive);
    }

    public RARModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        super(archive, isEmbedded);
    }
    
    public Element getStandardXMLTree() throws Exception {
        return getXmlElement(standardXml);
    }
    
    public Element getJeusXMLTree() throws Exception {
        return getXmlElement(jeusXml);
    }
}
