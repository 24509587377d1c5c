/*
 * Descriptor for web archives, which keep their descriptors under WEB-INF rather than META-INF.
 * Besides the standard and runtime trees, it exposes the web services descriptor and its client
 * runtime descriptor. Each is loaded on request through the inherited getXmlElement.
 */
package com.renmeno.studio.dd.editor.module.desc;

import com.renmeno.studio.dd.editor.Constants;
import com.renmeno.studio.dd.editor.module.AbstractModuleDescriptor;

import jeus.deploy.archivist.AbstractArchive;

import org.w3c.dom.Element;

/**
 * WAR타입의 DD을 처리할 ModuleDescriptor
 * 
 */
public class WARModuleDescriptor extends AbstractModuleDescriptor {

    /**
     * All four paths are relative to the archive root; each getter below reads one of them, and
     * this class caches nothing.
     */
    String standardXml = "WEB-INF" + Constants.FS + "web.xml";
    String wsXml = "WEB-INF" + Constants.FS + "webservices.xml";
    String jeusXml = "WEB-INF" + Constants.FS + "jeus-web-dd.xml";
    String clientXml = "WEB-INF" + Constants.FS + "jeus-webservices-client-dd.xml";
    
    public WARModuleDescriptor(AbstractArchive archive) {
        super(archive);
    }

    public WARModuleDescriptor(AbstractArchive archive, boolean isEmbedded) {
        super(archive, isEmbedded);
    }
    
    public Element getStandardXMLTree() throws Exception {
        return getXmlElement(standardXml);
    }
    
    public Element getJeusXMLTree() throws Exception {
        return getXmlElement(jeusXml);
    }
    
    public Element getWsXMLTree() throws Exception {
        return getXmlElement(wsXml);
    } 
    
    public Element getClientXMLTree() throws Exception {
        return getXmlElement(clientXml);
    }         
}
