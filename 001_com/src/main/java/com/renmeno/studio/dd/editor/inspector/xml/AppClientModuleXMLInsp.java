/*
 * Gives the base inspector the client module type and the "META-INF/application-client.xml"
 * descriptor, and names "/application-client" and "/jeus-client-dd" as its descriptor roots.
 */
package com.renmeno.studio.dd.editor.inspector.xml;

import com.renmeno.studio.dd.editor.deploy.IDeployUnit;

import javax.enterprise.deploy.shared.ModuleType;

public class AppClientModuleXMLInsp extends ModuleXMLInspector {

    public AppClientModuleXMLInsp(IDeployUnit deployUnit) {
        super(deployUnit, ModuleType.CAR, "META-INF/application-client.xml");
    }

    public String getJ2eeConfigPath() {
        return "/application-client";
    }

    public String getJ2eeConfigUIName() {
        return "application-client";
    }

    public String getJeusConfigPath() {
        return "/jeus-client-dd";
    }

    public String getJeusConfigUIName() {
        return "jeus-client-dd";
    }

    /**
     * An application client module has no child inspectors; each call returns a new empty array.
     */
    public XMLInspector[] getChildren() {
        return new XMLInspector[0];
    }

    public String getType() {
        return "AppClientModule";
    }

    public String getUniqueId() {
        return "<AppClientModule[name='" + getName() + "']>";
    }
}
