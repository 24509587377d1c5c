/*
 * Inspector for a single element in a descriptor, with a type, name and descriptor paths fixed at
 * construction and no children.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

public abstract class LeafXMLInsp extends BaseXMLInspector {

    /**
     * config must hold at least two rows of two: {J2EE UI name, J2EE path} and then {Jeus UI name,
     * Jeus path}; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public LeafXMLInsp(XMLInspector parent, String type, String name,
            String[][] config) {
        this.name = name;
        this.type = type;
        this.parent = parent;
        j2eeConfigUIName = config[0][0];
        j2eeConfigPath = config[0][1];
        jeusConfigUIName = config[1][0];
        jeusConfigPath = config[1][1];
    }

    /**
     * Leaves never have children; each call returns a new empty array.
     */
    public XMLInspector[] getChildren() {
        return new XMLInspector[] {};
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJ2eeConfigPath() {
        return j2eeConfigPath;
    }

    public String getJ2eeConfigUIName() {
        return j2eeConfigUIName;
    }

    public String getJeusConfigPath() {
        return jeusConfigPath;
    }

    public String getJeusConfigUIName() {
        return jeusConfigUIName;
    }

    private String type;

    private String j2eeConfigPath;

    private String j2eeConfigUIName;

    private String jeusConfigPath;

    private String jeusConfigUIName;

    private String name;

    /**
     * Subclasses find their own elements inside this parent's trees.
     */
    protected XMLInspector parent;

}
