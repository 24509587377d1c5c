/*
 * Launch delegate that starts a JEUS server in a Java VM. It gets the server and its behaviour
 * from the launch configuration, has the behaviour set up the launch and supply the main class,
 * and builds the VM arguments from the configuration plus the server's environment entries. It
 * reduces the classpath to the bootstrap jar, passing every other entry in a system property. It
 * then starts the ping thread, runs the VM and hands the new process to the behaviour. On a
 * CoreException it terminates the behaviour and rethrows.
 */
package com.renmeno.studio.server;

import com.renmeno.studio.server.editor.ServerEnvironmentEditorPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.ExecutionArguments;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.jst.server.generic.core.internal.CorePlugin;
import org.eclipse.jst.server.generic.core.internal.Trace;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

/**
 * Jeus server launch configuration delegate implementation.
 * 
 * @see org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate
 */
public class JeusServerLaunchConfigurationDelegate extends AbstractJavaLaunchConfigurationDelegate { 
	
	/**
	 * Begins with a space so that it can be appended directly to the existing VM argument string.
	 */
	private static final String JEUS_SERVER_CLASSPATH = " -Djeus.server.classpath=";
	
	/**
	 * Matched with endsWith, so any classpath entry whose path ends in this name counts as the
	 * bootstrap jar.
	 */
	private static final String BOOTSTRAP_JAR = "bootstrap.jar";
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jdt.launching.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
            throws CoreException {
        IServer server = ServerUtil.getServer(configuration);
        // abort always throws, so execution never goes on with a null server.
        if (server == null)
            abort(GenericServerCoreMessages.getString("JeusServerLaunchConfigurationDelegate..TMAX.STUDIO.SERVER.NOTEXIST"), //$NON-NLS-1$
                    null, IJavaLaunchConfigurationConstants.ERR_INTERNAL_ERROR);

        // Assumes the server's behaviour delegate is a JeusServerBehaviour; any other type fails
        // here with a ClassCastException, outside the catch block.
        JeusServerBehaviour jeusServer = (JeusServerBehaviour) server.loadAdapter(ServerBehaviourDelegate.class, null);
        
        try {
            jeusServer.setupLaunch(launch, mode, monitor);

            String mainTypeName = jeusServer.getStartClassName();
            
            // 1. Verify and setup VM runner 
            IVMInstall vm = verifyVMInstall(configuration);
            // The runner depends on the launch mode, for example run or debug.
            IVMRunner runner = vm.getVMRunner(mode);
            if (runner == null)
                throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jst.server.generic.core", 0, "", null)); //$NON-NLS-1$
            
            // 2. Work directory
            File workingDir = verifyWorkingDirectory(configuration);
            // Stays null when the configuration gives no working directory.
            String workingDirName = null;
            if (workingDir != null) 
                workingDirName = workingDir.getAbsolutePath();
            
            // 3. Program allocation
            String pgmArgs = getProgramArguments(configuration); // Application arguments
            String vmArgs = getVMArguments(configuration);       // VM arguments
            // Reads the same attribute that JeusServer.getServerEnvironment exposes, so entries
            // edited on the server appear here.
            List list = ((Server)server).getAttribute(ServerEnvironmentEditorPage.SERVER_ENVIRONMENT,new ArrayList());
    		// Each entry becomes a system property, so entries "a=1" and "b=2" append " -Da=1
    		// -Db=2".
    		for(int i=0;i<list.size();i++)
            	vmArgs = vmArgs + " -D"+list.get(i).toString();
            
            // Keep only bootstrap.jar on the classpath and pass the other entries
            // to the server through the jeus.server.classpath system property.
            String[] classpath = getClasspath(configuration);

			// A classpath with a single entry is used unchanged.
			if(classpath.length>1){
				
				String[] classpathDup = new String[1];
				String jeusServerClasspath = JEUS_SERVER_CLASSPATH;
				
				// Example: {".../bootstrap.jar", ".../a.jar", ".../b.jar"} leaves classpath
				// {".../bootstrap.jar"} and appends -Djeus.server.classpath="…/a.jar";"…/b.jar";
				// to the VM arguments. If several entries end in bootstrap.jar, the last one wins.
				for(int i=0;i<classpath.length;i++){
					if(classpath[i].endsWith(BOOTSTRAP_JAR))
						classpathDup[0] = classpath[i];
					else
						jeusServerClasspath += "\"" + classpath[i] + "\";";
				}
				// The property is added only if at least one non-bootstrap entry was collected.
				if(!jeusServerClasspath.equals(JEUS_SERVER_CLASSPATH))
					vmArgs += jeusServerClasspath;
				classpath = classpathDup;
			}       
            
            // Allocate & setup all arguments 
            ExecutionArguments execArgs = new ExecutionArguments(vmArgs, pgmArgs);
            Map vmAttributesMap = getVMSpecificAttributesMap(configuration);   
            ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
    		// The environment comes from the launch manager, based on the configuration's
    		// environment settings.
    		String[] env = manager.getEnvironment(configuration);
            
            VMRunnerConfiguration runConfig = new VMRunnerConfiguration(mainTypeName, classpath);
            runConfig.setProgramArguments(execArgs.getProgramArgumentsArray());
            runConfig.setVMArguments(execArgs.getVMArgumentsArray());
            runConfig.setWorkingDirectory(workingDirName);
            runConfig.setVMSpecificAttributesMap(vmAttributesMap);
            runConfig.setEnvironment(env);
            
            String[] bootpath = getBootpath(configuration);
            // A boot classpath is set only when one is non-empty; otherwise the VM's default stays
            // in effect.
            if (bootpath != null && bootpath.length > 0)            	
                runConfig.setBootClassPath(bootpath);          
            setDefaultSourceLocator(launch, configuration);

            // Start the ping thread
            jeusServer.startPingThread();

            // Launch (using runner)
            runner.run(runConfig, launch, monitor);	
           
            // The first process of the launch, created by runner.run, is handed to the behaviour,
            // so run must come before this line.
            jeusServer.setProcess(launch.getProcesses()[0]);
        } catch (CoreException e) {
            // Only CoreException is handled; the behaviour is terminated so that the server does
            // not stay in a half-started state, and the exception is rethrown to the caller.
            Trace.trace(Trace.SEVERE, "error launching generic server", e); //$NON-NLS-1$
            jeusServer.terminate();
            throw e;
        }
    }

    /**
     * Throws a core exception with the given message.
     *
     * @param message error message
     */
    protected void abort(String message, Throwable exception, int code) throws CoreException {
        throw new CoreException(new Status(IStatus.ERROR, CorePlugin.getDefault().getBundle().getSymbolicName(), code, message, exception));
    }

}
