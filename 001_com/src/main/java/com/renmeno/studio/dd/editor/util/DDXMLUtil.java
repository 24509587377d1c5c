package com.renmeno.studio.dd.editor.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jeus.service.descriptor.DescriptorFile;
import jeus.xml.util.ElementOrderTable;
import jeus.xml.util.ElementOrderTableSource;

import daldatix.tool.xmlui.util.XMLUtil;

import org.w3c.dom.Document;

public class DDXMLUtil {
    
    public DDXMLUtil() {
        super();
    }
    
    
    /**
     * Writes the document to targetFileName in the element order given by tsrc. Returns false
     * instead of throwing on any failure; the text is made in memory first, so a document that
     * cannot be ordered or serialized leaves the file as it was.
     */
    public static boolean writeDescriptor(ElementOrderTableSource tsrc,
                                          Document document,
                                          String targetFileName,
                                          String namespace,
                                          DescriptorFile descFile) {

                                                          
        File targetFile = null;
        FileOutputStream targetFOS = null;
        
        try {
            
            targetFile = new File(targetFileName);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
    
            ElementOrderTable orderTable;
            
            // namespace가 없는 문서는 root element 이름과 주어진 namespace로 order table을 찾는다.
            if (document.getDocumentElement().getNamespaceURI() == null) {
                orderTable = tsrc.getElementOrderTable(document.getDocumentElement()
                        .getNodeName(), namespace);
            }
            else {
                orderTable = tsrc.getElementOrderTable(document);
            }
            
            XMLUtil.writeDocument(document, text, descFile, orderTable);
            targetFOS = new FileOutputStream(targetFile);
            text.writeTo(targetFOS);
            targetFOS.flush();
            
        } catch (Exception e) {
            System.out.println("[ERROR]in writing " + 
                targetFile.getName() + ":" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success and failure paths; a failed close is only
            // printed and does not change the result.
            try {
                if (targetFOS != null) {
                    targetFOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return true;
    }    
}
