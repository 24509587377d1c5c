/*
 * Reacts to faceted-project events by creating the descriptor a Java EE module lacks. jst.web
 * projects get jeus-web-dd.xml under WebContent/WEB-INF, and jst.ejb projects other than version
 * 3.0 get jeus-ejb-dd.xml under ejbModule/META-INF. The project must have a facet runtime whose
 * name has the expected prefix, and an existing file stops the work. The template is picked from
 * runtime name, facet and version, merged with the project name as CONTEXTPATH and written to
 * disk, and then the project is refreshed.
 */
package com.renmeno.studio.template.startup;

import com.renmeno.studio.template.util.TemplateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class FacetedProjectListener	implements IFacetedProjectListener {
	
	/**
	 * This is set for each event before it is read, and is used only within one handleEvent call.
	 */
	private String ddPath;
	
	public void handleEvent(IFacetedProjectEvent event) {
		
		IProject project = event.getProject().getProject();

		// Facet and version are compared with equals below, and together they choose the target
		// path and the template.
		String  version	= J2EEProjectUtilities.getJ2EEProjectVersion(project);
        String  facet= J2EEProjectUtilities.getJ2EEProjectType(project);

        String jeusDD = null;
		if ( facet.equals("jst.web") ){
			jeusDD	= "jeus-web-dd.xml";
			ddPath	= "/WebContent/WEB-INF/";
		}
		else if ( facet.equals("jst.ejb") ){
			//*** EJB 3.0의 경우에는 Generate 하지 않음 ***
			if ( version.equals("3.0") ){
				return;
			}
			jeusDD	= "jeus-ejb-dd.xml";
			ddPath	= "/ejbModule/META-INF/";
		}
		else{
			// Projects that are neither jst.web nor jst.ejb are ignored.
			return;
		}

		IFacetedProject facetedProject = null;
		try{
			facetedProject = ProjectFacetsManager.create( project );
		}catch(CoreException e1){
			e1.printStackTrace();
		}
		if ( facetedProject == null )
			return;
		
		IRuntime runtime = facetedProject.getRuntime();
		if ( runtime == null )
			return;
			
		//*** Runtime의 Version과 Facet에 따라서, Generate할 Jeus DD의 Version을 결정한다.
		if ( runtime.getName().startsWith("Tmax JEUS") == false ){
			return;
		}
		
		IFile ddFile = project.getFile( new Path( ddPath + jeusDD ) );
		// An existing descriptor is left untouched, so repeated modify events do not rewrite it.
		if ( ddFile.exists() ){
			return;
		}

		VelocityContext ctx = new VelocityContext();
		
		String moduleName = project.getName();
		ctx.put("CONTEXTPATH", moduleName);
		
		Writer writer = null;
		try{
			writer	= new OutputStreamWriter(new FileOutputStream(ddFile.getLocation().toFile()));
			
	        // When the runtime name contains 6.0, web version 2.5 gets the .vm6 template and other
	        // web versions get .vm, so web 2.4 gets jeus-web-dd.xml.vm. Runtimes without 6.0
	        // always use .vm.
	        if ( runtime.getName().contains("6.0") == true ){
		        if ( facet.equals("jst.ejb") ){
		        	if ( version.equals("3.0") ){
		        		TemplateUtil.merge( jeusDD + ".vm6", ctx, writer);
		        	}
		        	else{
		        		TemplateUtil.merge( jeusDD + ".vm", ctx, writer );
		        	}
		        }
		        else if ( facet.equals("jst.web") ){
		        	if ( version.equals("2.5") ){
		        		TemplateUtil.merge( jeusDD + ".vm6", ctx, writer);
		        	}
		        	else{
				        TemplateUtil.merge( jeusDD + ".vm", ctx, writer );
		        	}
		        }
	        }
	        else{
			        TemplateUtil.merge( jeusDD + ".vm", ctx, writer );
	        }
	        
	        writer.flush();     
	        writer.close();		        
	        
			// The refresh is needed because the file was written through java.io rather than
			// through the workspace.
			project.refreshLocal(IProject.DEPTH_INFINITE, null);
		}
		catch(Exception e){
			// Failures are only logged, and the event handler returns normally.
			e.printStackTrace();
		}
		finally{
			try{ if ( writer != null ) writer.close(); }catch(IOException e){ e.printStackTrace(); }
		}
	}
	
}
