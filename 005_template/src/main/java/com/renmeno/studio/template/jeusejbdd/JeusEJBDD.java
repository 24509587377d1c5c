/*
 * Adds an action that writes jeus-ejb-dd.xml into the selected project's ejbModule/META-INF folder
 * from a Velocity template. selectionChanged stores the selection and enables the action only for
 * a Java EE project that does not yet have that file. primRun later reads the stored selection
 * again. It checks that the project's facet runtime name has the expected prefix, then merges the
 * .vm6 template with the project name as CONTEXTPATH. The selection field links the two calls, so
 * primRun relies on an earlier selectionChanged or setSelection.
 */
package com.renmeno.studio.template.jeusejbdd;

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
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.j2ee.internal.actions.BaseAction;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class JeusEJBDD extends BaseAction{

	private IProject			project;
	private IStructuredSelection selection;
	private String ddPath;
	
	@Override
	protected void primRun(Shell shell) {

		// The first selected element is taken as the project, the same element isValidSelection
		// judged when it enabled the action.
		project = (IProject)selection.getFirstElement();
		String jeusDD		= "jeus-ejb-dd.xml";
		ddPath				= "/ejbModule/META-INF/";
		IFacetedProject facetedProject = null;
		try{
			// A CoreException leaves facetedProject null, so the check below ends the action
			// without any message to the user.
			facetedProject = ProjectFacetsManager.create( project );
		}catch(CoreException e1){
			e1.printStackTrace();
		}
		if ( facetedProject == null )
			return;
		
		IRuntime runtime = facetedProject.getRuntime();
		if ( runtime == null )
			return;
		
		// Projects on runtimes whose name lacks the expected prefix return silently and get no
		// file.
		if ( ! runtime.getName().startsWith("Tmax JEUS") )
			return;
		
		// The path is project-relative, giving /ejbModule/META-INF/jeus-ejb-dd.xml, and no exists
		// check is made here. Enablement already required that hasDeploymentDescriptor found no
		// such file.
		IFile ddFile = project.getFile(new Path( ddPath + jeusDD ));
		
		VelocityContext ctx = new VelocityContext();
		
		String moduleName = project.getName();
		ctx.put("CONTEXTPATH", moduleName);
		
		Writer writer = null;
		try{
			// This writes through java.io with the platform default charset rather than through
			// the workspace API, which is why refreshLocal follows.
			writer = new OutputStreamWriter(new FileOutputStream(ddFile.getLocation().toFile()));
			//draw jeus-ejb-dd.xml
			TemplateUtil.merge( jeusDD + ".vm6", ctx, writer );
			
	        writer.flush();
	        writer.close();
	        
			// The refresh makes the workspace notice the file that was written straight to disk.
			project.refreshLocal(IProject.DEPTH_INFINITE, null);
		}
		catch(Exception e){
			e.printStackTrace();
			// Any failure, such as a template that cannot be found or merged, is shown to the user
			// in an error dialog.
			MessageDialog.openError(shell, "Error", e.toString());
		}
		finally{
			// This covers the case where an exception skipped the close in the try block. Closing
			// an already closed writer has no effect.
			try{ if ( writer != null ) writer.close(); }catch(IOException e){ e.printStackTrace(); }
		}
		
	}

	
	/**
	 * The workbench calls this on each selection change. It keeps the selection for primRun and
	 * applies the same enablement to this action and to the IAction proxy.
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		super.selectionChanged(action, sel);
		
		this.selection = (IStructuredSelection)sel;
		project = (IProject)this.selection.getFirstElement();

		boolean isEnabled = isValidSelection(project);
		
		setEnabled(isEnabled);
		action.setEnabled(isEnabled);
	}

	/**- Selection이 유효한 지를 판단한다. 
	 * 
	 * @param project 선택한 project
	 * @return Selection의 유효성 여부
	 */
	private boolean isValidSelection(IProject project){
		
		boolean isEnabled = false;
		// A project qualifies only if it is a Java EE project with no descriptor yet, so the
		// action never offers to replace an existing file.
		if (project != null && J2EEProjectUtilities.isJEEProject(project)){
			isEnabled = !hasDeploymentDescriptor(project);
		}
		else{
			isEnabled = false;
		}
		return isEnabled;
	}
	
	/**-프로젝트의 DD 파일 여부 Check
	 * 
	 * @param project 선택한 프로젝트
	 * @return 프로젝트가 가지고 있는 DD 파일 여부
	 */
	private boolean hasDeploymentDescriptor(IProject project){
		// This fixed path must match the one primRun builds from ddPath and jeusDD, or enablement
		// and output would refer to different files.
		IFile jeusddFile = project.getFile(new Path("/ejbModule/META-INF/jeus-ejb-dd.xml"));
		
		return jeusddFile.exists();
	}

	/**
	 * The selection is kept so that primRun can read it even when the action runs without a
	 * preceding selectionChanged.
	 */
	public void setSelection(IStructuredSelection selection) {
		super.setSelection(selection);
		
		this.selection = selection;
	}
}
