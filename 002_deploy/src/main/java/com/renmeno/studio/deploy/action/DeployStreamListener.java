package com.renmeno.studio.deploy.action;

import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Forwards text from launched deploy processes to one console named "Deploy WebModule", which the
 * constructor creates and registers.
 */
public class DeployStreamListener implements IStreamListener {
	
	private MessageConsoleStream messageStream;
	
	public DeployStreamListener() {
		MessageConsole console = new MessageConsole("Deploy WebModule", null); 
		ConsolePlugin.getDefault().getConsoleManager().addConsoles( new IConsole[] { console } );
		messageStream = console.newMessageStream();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.IStreamListener#streamAppended(java.lang.String, org.eclipse.debug.core.model.IStreamMonitor)
	 */
	public void streamAppended(String text, IStreamMonitor monitor) {
		// Chunks are written as they come, so the console keeps the process's own line breaks.
		messageStream.print(text);
		
	}

}
