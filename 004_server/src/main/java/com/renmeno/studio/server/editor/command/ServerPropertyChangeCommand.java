/*
 * Sets one named entry in a GenericServer's instance properties map. execute and redo read the
 * map, save the entry's previous value, put the new value and pass the map back to
 * setServerInstanceProperties. undo changes nothing and returns null, and canUndo and canRedo
 * report false.
 */
package com.renmeno.studio.server.editor.command;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.server.generic.core.internal.GenericServer;

public class ServerPropertyChangeCommand extends AbstractOperation
{
	private GenericServer server;
	private String property;
	private String newValue;
	private String oldValue;

	public ServerPropertyChangeCommand(GenericServer server, String property, String value)
	{
		super("set " + property);
		this.server = server;
		this.property = property;
		this.newValue = value;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		execute();
		return null;
	}

	public void execute()
	{
		Map properties = server.getServerInstanceProperties();
		oldValue = (String) properties.get(property);
		// Cloning means the server gets a different map object from the one it returned, and that
		// returned map is left unmodified. Maps of other types are changed in place.
		if (properties instanceof HashMap)
			properties = (Map) ((HashMap) properties).clone();
		properties.put(property, newValue);
		server.setServerInstanceProperties(properties);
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

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return null;
	}
}
