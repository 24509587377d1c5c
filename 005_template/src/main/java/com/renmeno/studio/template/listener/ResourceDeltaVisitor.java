/*
 * Walks a resource delta and reacts when a web.xml or ejb-jar.xml has just been added to a project
 * whose facet runtime name has the expected prefix. In that case it writes the matching
 * jeus-web-dd.xml or jeus-ejb-dd.xml next to the added file from a Velocity template. The return
 * value steers the walk: true descends into children, false skips them. An existing descriptor is
 * never replaced.
 */
package com.renmeno.studio.template.listener;

import com.renmeno.studio.template.util.TemplateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

class ResourceDeltaVisitor implements IResourceDeltaVisitor {
	public boolean visit(IResourceDelta delta) throws CoreException {
		// Only ADDED deltas are acted on. Changes and removals return true so the walk keeps
		// descending.
		switch (delta.getKind()) {
			case IResourceDelta.ADDED:
				break;
			default :
				return true;
		}
		IResource resource = delta.getResource();
		if ( resource == null )
			return true;

		String ddName;
		// The descriptor name follows from the added file, so ejb-jar.xml maps to jeus-ejb-dd.xml
		// and web.xml maps to jeus-web-dd.xml.
		if ( resource.getName().equals( "web.xml" ) )
			ddName = "jeus-web-dd.xml";
		else if ( resource.getName().equals( "ejb-jar.xml" ) )
			ddName = "jeus-ejb-dd.xml";
		else
			return true;

		IProject project = resource.getProject();
		// A CoreException thrown here propagates out of visit to whoever started the walk.
		IFacetedProject facetedProject = ProjectFacetsManager.create( project );

		// From here on, returning false only skips the children of this delta.
		if ( facetedProject == null )
			return false;
		IRuntime runtime = facetedProject.getRuntime();
		if ( runtime == null )
			return false;
		
		if ( runtime.getName().startsWith("Tmax JEUS") == false )
		{
			return false;
		}
		
		// The descriptor goes into the folder that holds the added file, not to a fixed project
		// path.
		IFile ddFile = resource.getParent().getFile( new Path( ddName ) );
		if ( ddFile.exists() )
		{
			System.out.println("### " + ddName + " file exists." );
			return false;
		}
		
		VelocityContext ctx = new VelocityContext();
		
		String moduleName = project.getName();
		ctx.put("CONTEXTPATH", moduleName);
		
		Writer writer = null;
		try{
	        // The file is written straight to disk with the default charset, and this visitor does
	        // not refresh the workspace afterwards.
	        writer = new OutputStreamWriter(new FileOutputStream(ddFile.getLocation().toFile()));
	        String version	= J2EEProjectUtilities.getJ2EEProjectVersion(project);
	        String facet	= J2EEProjectUtilities.getJ2EEProjectType(project);
	        // When the runtime name contains 6.0, the .vm6 template is used, except for EJB
	        // projects whose version is not 3.0, which get .vm. Other runtimes always get .vm. For
	        // example, a jst.web project on a 6.0 runtime gets jeus-web-dd.xml.vm6 whatever its
	        // version.
	        if ( runtime.getName().contains("6.0") == true )
	        {
		        if ( facet.equals("jst.ejb") )
		        	if ( version.equals("3.0") )
		        		TemplateUtil.merge( ddName + ".vm6", ctx, writer);
		        	else
		        		TemplateUtil.merge( ddName + ".vm", ctx, writer );
		        else
			        TemplateUtil.merge( ddName + ".vm6", ctx, writer );
	        }
	        else
	        {
			        TemplateUtil.merge( ddName + ".vm", ctx, writer );
	        }
	        
	        writer.flush();     
	        writer.close();		        
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		finally{
			try{ if ( writer != null ) writer.close(); }catch(IOException e){ e.printStackTrace(); }
		}
		
		// A successful write lets the traversal continue below this node.
		return true;
	}
}
