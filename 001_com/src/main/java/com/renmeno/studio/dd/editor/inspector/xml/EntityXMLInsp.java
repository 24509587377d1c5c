/*
 * Entity bean inspector; it uses the lookups of EJBXMLInsp unchanged.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

public class EntityXMLInsp extends EJBXMLInsp {

    public EntityXMLInsp(XMLInspector parent, String type, String name,
            String[][] config) {
        super(parent, type, name, config);
    }
}
