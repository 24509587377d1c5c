/*
 * Server model for JEUS built on the generic server. It builds a module's root web URL from the
 * host, the monitored HTTP port and the module name. It keeps a list of environment entries in a
 * server attribute that the launch delegate reads back. Definition lookup and default setup reach
 * the generic implementation only when the server has a runtime attached.
 */
package com.renmeno.studio.server;

import com.renmeno.studio.server.editor.ServerEnvironmentEditorPage;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.core.internal.Trace;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ServerMonitorManager;

/**
 * Jeus server implementation.
 * 
 * @see org.eclipse.jst.server.generic.core.internal.GenericServer
 */
public class JeusServer extends GenericServer {
	
	/**
	 * Held only in memory, not as a server attribute, so it is lost when this object is recreated.
	 */
	private Set deployedModules;
    
    /**
     * Returns the root URL for the given module.
     *  : http://host:port/contextName/ for web modules
     */
    public URL getModuleRootURL(IModule module) {
        // A null module returns null at once; any exception raised while building the URL is
        // traced with a bundle message and also turns into null.
        try {
            if (module == null) {
                return null;
            }
			
            String url = "http://" + getServer().getHost(); //$NON-NLS-1$

			int port = getHttpPort();
            ServerMonitorManager mm = ServerMonitorManager.getInstance();
            // The port of type "web" is passed through the monitor manager, so when a monitor sits
            // in front of it the URL uses the port that manager returns.
            port = mm.getMonitoredPort(getServer(), port, "web");

            if (port != 80)
                url += ":" + port; //$NON-NLS-1$
            
            // context root is same as the module name
            url += "/" + module.getName(); //$NON-NLS-1$
            
            // EJB modules get a fixed suffix after the name, so a module ejbmod yields
            // .../ejbmod_jar____ws/.
            if (module.getModuleType().getId().equals("jst.ejb")) {  //$NON-NLS-1$
            	url += "_jar____ws"; //$NON-NLS-1$
            }
            
            if (!url.endsWith("/")) //$NON-NLS-1$
                url += "/"; //$NON-NLS-1$
            
            return new URL(url);
        } catch (Exception e) {
            Trace.trace(GenericServerCoreMessages.getString("JeusServer.TMAX.STUDIO.SERVER.ROOTURL"), e); //$NON-NLS-1$
            return null;
        }
    }
    
    public List getServerEnvironment() {
    	// A new empty list is the default when the attribute has never been set.
    	return getAttribute(ServerEnvironmentEditorPage.SERVER_ENVIRONMENT, new ArrayList());	
    }
    
	public void setServerEnvironment(List value) {
		setAttribute(ServerEnvironmentEditorPage.SERVER_ENVIRONMENT, value);	
	}
	
    public void setDeployedModules(Set deployedModules) {
    	this.deployedModules = deployedModules;
    }
    
    public Set getDeployedModules() {
		// Callers get the shared immutable empty set instead of null until a non-null set is
		// stored.
		return deployedModules == null ? Collections.EMPTY_SET : deployedModules; 
    }
    
	public ServerRuntime getServerDefinition(){
		
        IServer server = getServer();
        
        // With no runtime, null is returned instead of a definition, so callers must handle null.
        if(server.getRuntime()!=null)
        	return super.getServerDefinition();        
        else 
        	return null;       
		
	}

	public void setDefaults(IProgressMonitor monitor){
		
		IServer server = getServer();

		// With no runtime the generic defaults are skipped entirely and the server keeps its
		// current attributes.
		if(server.getRuntime()!=null)
        	super.setDefaults(monitor);
		
	}
	
}
