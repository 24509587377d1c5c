/*
 * Context-menu action that opens the deployment descriptor of a selected project in the descriptor
 * editor. selectionChanged stores the latest selection. Later, run reads the first selected
 * element as a project, requires the name of its server runtime to contain a fixed substring, maps
 * the project type to a descriptor path, and opens that file with J2EEDDEditor.ID. EJB projects
 * map to ejb-jar.xml under ejbModule and web projects to web.xml under WebContent, while any other
 * type does nothing.
 */
package com.renmeno.studio.dd.editor.actions;

import com.renmeno.studio.dd.editor.DDEditorMessages;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.server.core.IRuntime;

public class J2EEDDEditorOpen implements IObjectActionDelegate {
	
	/**
	 * Holds the last selection from selectionChanged; it is null until the workbench first reports
	 * one, and run returns at once in that case.
	 */
	private ISelection selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		
		if (selection == null) {
			return;
		}

		// The casts assume a structured selection whose first element is an IProject; any other
		// element throws ClassCastException. An empty selection gives null, which skips all work.
		IProject selectedProject = (IProject)((StructuredSelection)selection).getFirstElement();
		IFile ddFile;

		if (selectedProject != null) {
			
			try {
				IRuntime runtime = J2EEProjectUtilities.getServerRuntime(selectedProject);
				
				// Only runtimes whose name contains "Tmax JEUS" are accepted. Otherwise, or without
				// a runtime, the user is told, and the RuntimeException escapes run, because only
				// CoreException is caught.
				if (runtime == null || !runtime.getName().contains("Tmax JEUS")) {				
					MessageDialog.openInformation(null, DDEditorMessages.getString("J2EEDDEditorOpen.PROWAVE.STUDIO.DD.EDITOR.RUNTIME.INVALID.TITLE"), DDEditorMessages.getString("J2EEDDEditorOpen.PROWAVE.STUDIO.DD.EDITOR.RUNTIME.INVALID.MESSAGE1") + DDEditorMessages.getString("J2EEDDEditorOpen.PROWAVE.STUDIO.DD.EDITOR.RUNTIME.INVALID.MESSAGE2"));
					throw new RuntimeException();
				}
			} catch (CoreException e1) {
				e1.printStackTrace();
				return;
			}
			
			String projectType = J2EEProjectUtilities.getJ2EEProjectType(selectedProject);

			String filePath;
			
			// Only these two type ids are handled, and the descriptor paths are fixed and
			// project-relative.
			if (projectType.equals("jst.ejb")) {
				filePath = "/ejbModule/META-INF/ejb-jar.xml";
			} else if (projectType.equals("jst.web")) {
				filePath =  "/WebContent/WEB-INF/web.xml";
			} else {
				return;
			}
			
			ddFile = selectedProject.getFile(filePath);
			// A project of a handled type whose descriptor is not at the default location gets a
			// notice instead of an editor.
			if (!ddFile.exists()) {
				MessageDialog.openInformation(null, DDEditorMessages.getString("J2EEDDEditorOpen.PROWAVE.STUDIO.DD.EDITOR.RUNTIME.INVALID.PROJECT"), DDEditorMessages.getString("J2EEDDEditorOpen.PROWAVE.STUDIO.DD.EDITOR.RUNTIME.INVALID.PROJECT.MESSAGE"));
				return;
			}
		
			IEditorInput input = new FileEditorInput(ddFile);
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, J2EEDDEditor.ID);
			} catch (PartInitException e) {
				// A failure to create the editor is reported with the exception's status.
				ErrorDialog.openError(null, null, null, e.getStatus());
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;		
	}
}
