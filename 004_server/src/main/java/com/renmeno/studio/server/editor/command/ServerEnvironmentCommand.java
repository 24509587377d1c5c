/*
 * Replaces a JeusServer's environment list: execute and redo both record the server's current
 * list, then install the new one, and undo reinstates the last recorded list. Every entry point
 * returns a null status, and canUndo and canRedo both report false.
 */
package com.renmeno.studio.server.editor.command;

import com.renmeno.studio.server.JeusServer;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class ServerEnvironmentCommand extends AbstractOperation
{
	private JeusServer server;
	private List newValue;
	private List oldValue;

	public ServerEnvironmentCommand(JeusServer server, List value) {
		super("set Environment");
		this.server = server;
		this.newValue = value;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		execute();
		return null;
	}

	public void execute() {
		// Recaptured on every execute, so a redo saves whatever environment is current at that
		// moment, not the list from before the first run.
		oldValue = server.getServerEnvironment();
		server.setServerEnvironment(newValue);
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		execute();
		return null;
	}

	public boolean canRedo() {
		return false;
	}

	public boolean canUndo() {
		return false;
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException 
	{
		// If execute has never run, oldValue is still null and null is what gets set.
		server.setServerEnvironment(oldValue);
		
		return null;
	}
}
