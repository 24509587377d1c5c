package com.renmeno.studio.dd.editor.inspector.module;

import java.util.Vector;

import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.util.ProjectModule;

/**
 * EAR project에 대한 inspector 클래스
 *
 */
public class EARInspector{
    // EAR project가 가지고 있는 EJB project name을 저장.
    Vector vEJB = new Vector();
    // EAR project가 가지고 있는 Web project name을 저장.
    Vector vWeb = new Vector();
    // EAR project가 가지고 있는 Connecter project name을 저장.
    Vector vConnector = new Vector();
    // EAR project가 가지고 있는 Web project의 context root를 저장.
    Vector vWebContextRoot = new Vector();
    // EAR project가 가지고 있는 Java project name을 저장.
    Vector vJava = new Vector();

    // EAR project가 가지고 있는 module project를 저장,
    Vector modules = new Vector();

    IModule module;

    /**
     * The list starts with an empty entry, so EJB names found in the EAR begin at index 1.
     */
    public Vector getEJB(){
        return vEJB;
    }

    public Vector getConnector(){
        return vConnector;
    }

    public Vector getWeb(){
        return vWeb;
    }

    public Vector getWebContextRoot(){
        return vWebContextRoot;
    }

    public Vector getJava(){
        return vJava;
    }
    
    public Vector getChildModules(){
        return modules;
    }
    
    /**
     * Every name list gets one leading empty entry before inspection. Only the EJB and web modules
     * go into the child module list.
     */
    public EARInspector(IModule module){
        this.module = module;
        vEJB.add("");
        vConnector.add("");
        vWebContextRoot.add("");
        vJava.add("");
        vWeb.add("");

        doInspector();
    }

    // EAR project의 내부 project에 대한 정보 취득을 위한 inspector 동작.
    private void doInspector(){

        // Child modules come from the ProjectModule adapter of the EAR module.
        ProjectModule pModule = (ProjectModule) module.loadAdapter(ProjectModule.class, null);
        IModule[] childModules = pModule.getChildModules();

        // Any failure stops the scan, but entries added before it stay in the lists.
        try{
            for (int i = 0; i < childModules.length; i++) {
                IModule childModule = childModules[i];

                String uri = childModule.getName();
                String moduleType = childModule.getModuleType().getId();


                // EJB modules are listed with a ".jar" suffix. For example, a module named
                // "orders" is listed as "orders.jar".
                if(moduleType.equals("jst.ejb")) {
                    vEJB.add(uri+".jar");
                    modules.add(childModule);
                }
                else if(moduleType.equals("jst.appclient")){
                    vJava.add(uri);
                } 
                else if(moduleType.equals("jst.connector")){
                    vConnector.add(uri);
                } 
                else if(moduleType.equals("jst.web")){
                    vWebContextRoot.add(ComponentCore.createComponent(childModule.getProject()).getMetaProperties().getProperty("context-root", uri));
                    vWeb.add(uri+".war");
                    modules.add(childModule);
                }
                
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
