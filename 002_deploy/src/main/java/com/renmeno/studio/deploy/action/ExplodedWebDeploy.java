/*
 * Runs deploy, undeploy or reload commands for the selected web project by starting a separate
 * Java process against a configured application server. run checks the selection with
 * checkWebProject, collects settings into a DeployHelper through WebDeployDialog, and then either
 * chains the inner job after a server start job or calls its body directly inside a progress
 * dialog. The job builds VM and program arguments for the chosen command and passes them to runVM,
 * which launches the process and attaches the shared DeployStreamListener to its output. The
 * project field is set by checkWebProject and read later by the job, so that check must run before
 * any job is built.
 */
package com.renmeno.studio.deploy.action;

import com.renmeno.studio.deploy.dialog.WebDeployDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.StartServerJob;

/**
 * This Class has implemented the function of the Exploded Web Deploy
 */
public class ExplodedWebDeploy implements IObjectActionDelegate {

	/**
	 * Looked up once when the class loads; checkWebProject rejects any project that lacks this
	 * facet.
	 */
	private static final IProjectFacet JST_WEB = ProjectFacetsManager.getProjectFacet("jst.web");
	
	/**
	 * Holds the latest selection passed to selectionChanged; run reads it only through
	 * checkWebProject.
	 */
	private ISelection selection;
	/**
	 * Assigned by checkWebProject from the first selected element, even when a later check fails,
	 * and read by the job for project paths and output locations.
	 */
	private IProject project;
	/**
	 * Static, so its constructor adds one console per class load, and every launch from every
	 * instance prints into that single console stream.
	 */
	private static final DeployStreamListener streamListener = new DeployStreamListener();
	
	/**
	 * Exploded Deploy in asynchronous
	 */
    class ExplodedWebDeployJob extends Job {
    	
    	/**
    	 * Holds the settings filled in by the dialog; each command method reads its server, home,
    	 * node, credentials and module name.
    	 */
    	private DeployHelper deployHelper;
    	
		public ExplodedWebDeployJob(DeployHelper deployHelper) {
			// This name is what progress views show for the job.
			super("Exploded Deploy");
			this.deployHelper = deployHelper;
		}

		/**
		 * Dispatches on the runtime name prefix and on the command string; a command other than
		 * "Deploy", "Undeploy" or "Redeploy" does nothing. An exception is printed and ends the job
		 * with an error status.
		 */
		protected IStatus run(IProgressMonitor monitor) {			

			// Each branch's steps run inside this try, so a failure in modifyProject, cleanProject
			// or a launch skips the remaining steps of that branch.
			try {
			
				// Names that start with the 6.0 prefix use the *60 methods. Those add a
				// module-path VM argument and build the classpath with forward slashes. All other
				// names use the plain variants.
				if (deployHelper.getServer().getRuntime().getName().startsWith("Tmax JEUS 6.0")) { // JEUS6.0
					
					// Deploy
					if ( deployHelper.getCommand().equals("Deploy") ) {
						// Moves the Java output folder into WebContent/WEB-INF/classes before
						// deploying, so compiled classes land inside the directory that is
						// deployed in place.
						modifyProject(new SubProgressMonitor(monitor, 1));
						deploy60(deployHelper, new SubProgressMonitor(monitor, 1));
					}
					
					// Undeploy
					else if ( deployHelper.getCommand().equals("Undeploy") ) {
						undeploy60(deployHelper, new SubProgressMonitor(monitor, 1));
						// The else branch calls worked(1) so the parent monitor advances by the
						// same amount whether or not cleaning runs.
						if ( deployHelper.isCleanProject() ) cleanProject(new SubProgressMonitor(monitor, 1));
						else monitor.worked(1);
					}
					
					// Redeploy
					else if ( deployHelper.getCommand().equals("Redeploy") ) {
						// Redeploy only reloads the module on the server; unlike Deploy, it leaves
						// the project's output location as it is.
						redeploy60(deployHelper, new SubProgressMonitor(monitor, 1));
					}
				}
				else {	// other JEUS versions
					
					// Deploy
					if ( deployHelper.getCommand().equals("Deploy") ) {
						modifyProject(new SubProgressMonitor(monitor, 1));
						deploy(deployHelper, new SubProgressMonitor(monitor, 1));
					}
					
					// Undeploy
					else if ( deployHelper.getCommand().equals("Undeploy") ) {
						undeploy(deployHelper, new SubProgressMonitor(monitor, 1));
						if ( deployHelper.isCleanProject() ) cleanProject(new SubProgressMonitor(monitor, 1));
						else monitor.worked(1);
					}
					
					// Redeploy
					else if ( deployHelper.getCommand().equals("Redeploy") ) {
						redeploy(deployHelper, new SubProgressMonitor(monitor, 1));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// The status carries the exception, so whoever shows it can display the stack
				// trace next to e.toString().
				return new Status(IStatus.ERROR, "com.renmeno.studio.deploy", e.toString(), e);
			} finally {
				monitor.done();
			}
			
			// Also reached when the command matches none of the three names, so the job reports
			// success without doing anything.
			return Status.OK_STATUS;
		}
		
    	/**
    	 * Builds the seven system properties that every command passes to the process. Home,
    	 * provider URL and base port are wrapped in double quotes. The library path is joined with
    	 * backslashes on every OS; a home of C:\srv gives -Djava.library.path="C:\srv\lib\system".
    	 */
    	private String[] getVMArgument(DeployHelper deployHelper) {
    		
    		String[] vmArgs = {
    				"-Djava.library.path=\""+deployHelper.getJeusHome()+"\\lib\\system\"",
    				"-Djeus.home=\""+deployHelper.getJeusHome()+"\"",
    				"-Djava.naming.factory.initial=jeus.jndi.JEUSContextFactory",
    				"-Djava.naming.factory.url.pkgs=jeus.jndi.jns.url",
    				"-Djava.naming.provider.url=\""+deployHelper.getProviderURL()+"\"",
    				"-Djeus.baseport=\""+deployHelper.getBasePort()+"\"",
    				"-Djeus.tm.checkReg=true",
    		};
    		
    		return vmArgs;
    	}
    	
    	/**
    	 * Returns one classpath entry: the home string with the jar path appended, using the
    	 * platform separator; a home of /opt/srv on Unix gives /opt/srv/lib/system/bootstrap.jar.
    	 * No separator is inserted between the two parts.
    	 */
    	private String [] getClassPath(String jeusHome) {
    		String[] classpath = {jeusHome.concat("/lib/system/bootstrap.jar".replace('/', File.separatorChar))};
    		return classpath;
    	}
    	
    	/**
	     * Execute the deploy-command to Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void deploy(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		// The bootstrap class is the process's main type; the class that actually runs the
    		// command is passed as the first program argument.
    		String mainType = "jeus.server.Bootstrapper";
    		String[] classpath = getClassPath(deployHelper.getJeusHome());
    		String[] vmArgs = getVMArgument(deployHelper);
    		String targetName = deployHelper.getNodeName();
    		// With this option the quoted WebContent path that follows is deployed from the
    		// workspace directory itself, and the module name comes after "as".
    		String deployOpt = "-absolute-path";
    		
    		// Order: commander class, node name, -U user, -P password, command, option, quoted
    		// WebContent path, "as", module name. For a project at /ws/shop with module shop, the
    		// path argument is "/ws/shop/WebContent" including the quotes.
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"deploy",
    			deployOpt,
    			"\"" + project.getLocation().toOSString() + File.separatorChar+"WebContent"
        	            + "\"",
    			"as",
    			deployHelper.getModuleName()
    		};
    		
    		// The label becomes the launch configuration's name.
    		runVM("Deploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    	
    	/**
	     * Execute the deploy-command to JEUS6.0 Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void deploy60(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		String mainType = "jeus.server.Bootstrapper";
    		// Unlike getClassPath, the path is joined with forward slashes whatever the OS.
    		String[] classpath = { deployHelper.getJeusHome() + "/lib/system/bootstrap.jar"};
    		String[] sharedVMArgs = getVMArgument(deployHelper);
    		// One slot larger than the shared arguments, so the module-path option sits at index 0
    		// and the seven shared properties follow at indexes 1 to 7.
    		String[] vmArgs = new String[sharedVMArgs.length + 1 ];
    		vmArgs[0] ="--upgrade-module-path="+deployHelper.getJeusHome()+"/lib/endorsed";
    		System.arraycopy(sharedVMArgs, 0, vmArgs, 1, sharedVMArgs.length);
    		String targetName = deployHelper.getNodeName();
    		String deployOpt = "-absolute-path";
    		
    		/* JEUS6.0    		 */
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"deploy",
    			deployOpt,
    			"\"" + project.getLocation().toOSString() + File.separatorChar+"WebContent"
        	            + "\"",
    			"as",
    			deployHelper.getModuleName()
    		};
    		
    		
    		System.out.println(progArgs[6]);
    		runVM("Deploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    	
    	/**
    	 * Launches mainType on the workspace's default VM in run mode, using a launch
    	 * configuration working copy that is never saved. If that VM has no runner for run mode,
    	 * nothing is launched and no error is raised.
    	 */
    	private void runVM(String label, String mainType, String[] classpath,
    			           String[] vmArgs, String [] progArgs,
    			           IProgressMonitor monitor) throws CoreException {
    		
    		IVMInstall vm = JavaRuntime.getDefaultVMInstall();
    		String mode = "run";
    		IVMRunner vmRunner = vm.getVMRunner(mode);
    		
    		ILaunchConfigurationType launchConfigurationType = DebugPlugin.getDefault().
        		getLaunchManager().getLaunchConfigurationType(
        		"org.eclipse.jdt.launching.localJavaApplication");

    		ILaunchConfigurationWorkingCopy launchConfiguration = launchConfigurationType
    		.newInstance(null, label); 
    		// Marks the configuration private so the debug UI does not list it among the user's
    		// launch configurations.
    		launchConfiguration.setAttribute("org.eclipse.debug.ui.private", true);
    		
    		// A bare Launch object with no source locator; it is only used to collect the
    		// processes that the runner creates.
    		Launch launch = new Launch(launchConfiguration, mode, null);
    		
    		if (vmRunner != null){
    			VMRunnerConfiguration vmConfig = new VMRunnerConfiguration(mainType, classpath);
    			vmConfig.setVMArguments(vmArgs);
    			vmConfig.setProgramArguments(progArgs);
        		
        		vmRunner.run(vmConfig, launch, monitor);
        		
        		// Only each process's standard output is routed to the console listener; standard
        		// error is not attached here.
        		IProcess[] processes = launch.getProcesses();
        		IProcess process;
        		IStreamMonitor outStream;
        		for (int i=0; i<processes.length; i++) {
					process = processes[i];
					outStream = process.getStreamsProxy().getOutputStreamMonitor();
					outStream.addListener(streamListener);
				}
    		}
    	}
    	
    	/**
    	 * Points the Java output location at /<project>/WebContent/WEB-INF/classes, given as a
    	 * workspace-relative full path. It then deletes the project's build folder with force set,
    	 * so the delete also goes ahead when the folder is out of sync with the file system.
    	 */
    	private void modifyProject(IProgressMonitor monitor) throws Exception {
        	IJavaProject javaproject = JavaCore
        	        .create(project);
        	        IPath path = project.getFullPath().append(
        	                "/WebContent/WEB-INF/classes");
        	        javaproject.setOutputLocation(path, monitor);
        	        IFolder folder = project.getFolder("build");
        	        folder.delete(true, monitor);
        }

        /**
         * Reverses modifyProject: the output location goes back to build/classes, then four
         * generated folders under WebContent are force-deleted. The classes folder is among them,
         * since the output no longer points there.
         */
        private void cleanProject(IProgressMonitor monitor) throws Exception {
        	IJavaProject javaproject = JavaCore
    	    .create(project);
    	    IPath path = project.getFullPath().append(
    	            "/build/classes");
    	    javaproject.setOutputLocation(path, monitor);
        	IFolder folder = project
            .getFolder("/WebContent/WEB-INF/classes");
        	if (null != folder)
        		folder.delete(true, monitor);
        	folder = project.getFolder("/WebContent/WEB-INF/.warjspwork");
        	if (null != folder)
        		folder.delete(true, monitor);
        	folder = project.getFolder("/WebContent/WEB-INF/tempdir");
        	if (null != folder)
        		folder.delete(true, monitor);
        	folder = project.getFolder("/WebContent/_published_wsdl_dir_");
        	if (null != folder)
        		folder.delete(true, monitor);
        }
    	
    	/**
	     * Execute Re-deploy to Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void redeploy(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		// Redeploy sends "reload" with only the module name; no path or deploy option is
    		// passed, so the module must already be deployed under that name.
    		String mainType = "jeus.server.Bootstrapper";
    		String[] classpath = getClassPath(deployHelper.getJeusHome());
    		String[] vmArgs = getVMArgument(deployHelper);
    		String targetName = deployHelper.getNodeName();
    		
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"reload",
    			deployHelper.getModuleName()
    		};
    		
    		runVM("Redeploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    	
    	/**
	     * Execute Re-deploy to JEUS6.0 Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void redeploy60(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		// Same argument layout as deploy60, but with the reload command, so the 6.0
    		// module-path option again leads the VM arguments.
    		String mainType = "jeus.server.Bootstrapper";
    		String[] classpath = { deployHelper.getJeusHome() + "/lib/system/bootstrap.jar"};
    		String[] sharedVMArgs = getVMArgument(deployHelper);
    		String[] vmArgs = new String[sharedVMArgs.length + 1 ];
    		vmArgs[0] ="--upgrade-module-path="+deployHelper.getJeusHome()+"/lib/endorsed";
    		System.arraycopy(sharedVMArgs, 0, vmArgs, 1, sharedVMArgs.length);
    		String targetName = deployHelper.getNodeName();
    		
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"reload",
    			deployHelper.getModuleName()
    		};
    		
    		runVM("Redeploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    	
    	/**
	     * Execute Undeploy to Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void undeploy(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		// Undeploy removes the module by name only; the project folders are handled afterwards
    		// by cleanProject in run, if the helper asks for it.
    		String mainType = "jeus.server.Bootstrapper";
    		String[] classpath = getClassPath(deployHelper.getJeusHome());
    		String[] vmArgs = getVMArgument(deployHelper);
    		String targetName = deployHelper.getNodeName();
    		
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"undeploy",
    			deployHelper.getModuleName()
    		};
    		
    		runVM("Undeploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    	
    	/**
	     * Execute Undeploy to JEUS6.0 Server
	     * 
	     * @param  deployHelper The informations for executing the deploy-command
	     * @param  monitor      The object for showing the progress of the job
	     * @throws CoreException
	     */
    	private void undeploy60(DeployHelper deployHelper, IProgressMonitor monitor) throws CoreException {
    		
    		String mainType = "jeus.server.Bootstrapper";
    		String[] classpath = { deployHelper.getJeusHome() + "/lib/system/bootstrap.jar"};
    		String[] sharedVMArgs = getVMArgument(deployHelper);
    		String[] vmArgs = new String[sharedVMArgs.length + 1 ];
    		vmArgs[0] ="--upgrade-module-path="+deployHelper.getJeusHome()+"/lib/endorsed";
    		System.arraycopy(sharedVMArgs, 0, vmArgs, 1, sharedVMArgs.length);
    		String targetName = deployHelper.getNodeName();
    		
    		String[] progArgs = new String[] {
    			"jeus.server.manager.JeusCommander",
    			targetName,
    			"-U" + deployHelper.getUserName(),
    			"-P" + deployHelper.getPassword(),
    			"undeploy",
    			deployHelper.getModuleName()
    		};
    		
    		runVM("Undeploy WebModule", mainType, classpath, vmArgs, progArgs, monitor);
    	}
    }

    /**
     * Returns false on an empty selection. Otherwise it casts the first element to IProject, so a
     * selection that is not structured, or whose first element is not a project, throws
     * ClassCastException.
     */
    private boolean checkWebProject() {
    	
    	if(selection.isEmpty())
    		return false;
    	
    	project = (IProject) ((StructuredSelection) selection)
    	.getFirstElement();
    	
    	IFacetedProject facetedProject = null;
    	try {
    		// A CoreException while reading the project's facets is treated as "not deployable"
    		// after printing it.
    		facetedProject = ProjectFacetsManager.create(project);
    	} catch (CoreException e1) {
    		e1.printStackTrace();
    		return false;
    	}
    	if(facetedProject == null) return false;
    	
    	// Requires a primary runtime whose name starts with the same product prefix that the job
    	// later uses to pick its command variants.
    	if(facetedProject.getRuntime() == null || !facetedProject.getRuntime().getName().startsWith("Tmax JEUS")) return false;
    	if(!facetedProject.hasProjectFacet(JST_WEB)) return false;
    	return true;
    }

    public void run(IAction action) {
    	
    	// Display.getCurrent() is only non-null on the UI thread, so this action must be invoked
    	// there.
    	Shell activeShell = Display.getCurrent().getActiveShell();
    	if(!checkWebProject()) {
    		MessageDialog dialog = new MessageDialog(activeShell, "Error", null, "This Project is impossible to deploy in 'Exploded mode'.", MessageDialog.ERROR, new String[] {"Ok"}, 0);
    		dialog.open();
    		return;
    	}
    	
    	DeployHelper helper = new DeployHelper();
    	// The module name defaults to the project name; the dialog may change it before the
    	// command is built.
    	helper.setModuleName(project.getName());
    	
    	Dialog dialog = new WebDeployDialog(activeShell, helper);
    	
    	// Only OK proceeds; cancelling the dialog leaves the project and server untouched.
    	if (dialog.open() == IDialogConstants.OK_ID) {
    		try {
    			ProgressMonitorDialog progress = new ProgressMonitorDialog(activeShell);
				// fork=false runs the runnable on the UI thread and cancelable=false hides the
				// cancel button, so the dialog stays modal until the runnable returns.
				progress.run(false, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						
						// The whole operation is one unit of work on the dialog's monitor.
						monitor.beginTask("", 1);
						
		    			IServer server = helper.getServer();

		        		ExplodedWebDeployJob exDeploy = new ExplodedWebDeployJob(helper);
		        		if (helper.getCommand().equals("Deploy")) {
		    		    	// For a stopped server, the start job runs the deploy job next and
		    		    	// both report into the dialog's monitor group. The runnable returns
		    		    	// right after scheduling, so deployment finishes after the dialog has
		    		    	// closed, and its status goes to the job framework instead of show.
		    		    	if(server.getServerState() == IServer.STATE_STOPPED){
		    		    		
		    		    		StartServerJob exStartJob = new StartServerJob(server,ILaunchManager.RUN_MODE);
		    		    		exStartJob.setNextJob(exDeploy);
		    		    		exStartJob.setProgressGroup(monitor,1);
		    		    		// execute the Job
		    					exStartJob.schedule();
		    					
		        			} else if (server.getServerState() == IServer.STATE_STARTING
		        					|| server.getServerState() == IServer.STATE_STARTED) {
		        				// Polls once a second while the server is starting. This runs on
		        				// the UI thread, so the workbench stays blocked meanwhile.
		        				while (server.getServerState() == IServer.STATE_STARTING) {
		         					Thread.sleep(1000);
		        				}
		        				// Runs the job body directly and synchronously rather than
		        				// scheduling it, once the server has started.
		        				if (server.getServerState() == IServer.STATE_STARTED)
		        					show(exDeploy.run(monitor));

		        			}
		        		} else {
		        			// Undeploy and Redeploy run only when the server is already started;
		        			// in any other state nothing happens and no message is shown.
		        			if (server.getServerState() == IServer.STATE_STARTED) {
		        				show(exDeploy.run(monitor));
		        			}
		        		}
						
					}
				});
    		} catch (InvocationTargetException e1) {
    			// Failures from the progress dialog are only printed; the user sees no dialog for
    			// them.
    			e1.printStackTrace();
    		} catch (InterruptedException e1) {
    			e1.printStackTrace();
    		}
    	}
    	
    }

    /**
     * Shows the error status of a deploy run directly, as the platform does for a job's.
     */
    private static void show(IStatus status) {
    	// An OK status shows nothing. The null title and message let ErrorDialog take its text
    	// from the status itself.
    	if (!status.isOK())
    		ErrorDialog.openError(Display.getCurrent().getActiveShell(), null, null, status);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    	// Stored only; the selection is not checked until the action runs.
    	this.selection = selection;
    }
    
    /**
     * The target part is not used, so this delegate does not depend on the part it was contributed
     * to.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {    	
    }
}
