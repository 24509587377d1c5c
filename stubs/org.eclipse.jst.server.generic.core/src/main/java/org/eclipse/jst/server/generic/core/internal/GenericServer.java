/*
 * Stand-in for the web tools' GenericServer (org.eclipse.jst.server.generic.core), which is not served in a loadable
 * form. A server whose instance properties and ports come from the server definition registered for its runtime
 * type; the properties are kept in the server attribute generic_server_instance_properties. Subclasses give the
 * module URLs.
 */
package org.eclipse.jst.server.generic.core.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleType;
import org.eclipse.wst.server.core.ServerPort;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.IURLProvider;
import org.eclipse.wst.server.core.model.ModuleDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public abstract class GenericServer extends ServerDelegate implements IURLProvider {

	/**
	 * The server attribute that keeps the instance properties, a map from property id to value.
	 */
	public static final String SERVER_INSTANCE_PROPERTIES = "generic_server_instance_properties";

	public Map getServerInstanceProperties() {
		return getAttribute(SERVER_INSTANCE_PROPERTIES, new HashMap());
	}

	public void setServerInstanceProperties(Map map) {
		setAttribute(SERVER_INSTANCE_PROPERTIES, map);
	}

	/**
	 * Returns the definition registered for the runtime type of the server's runtime.
	 */
	public ServerRuntime getServerDefinition() {
		return CorePlugin.getDefault().getServerDefinition(getServer().getRuntime().getRuntimeType().getId());
	}

	/**
	 * Gives each instance property of the definition its default value.
	 */
	public void setDefaults(IProgressMonitor monitor) {
		Map properties = new HashMap();
		List declared = getServerDefinition().getProperties();
		for (int i = 0; i < declared.size(); i++) {
			ServerRuntime.Property property = (ServerRuntime.Property) declared.get(i);
			properties.put(property.getId(), property.getDefault());
		}
		setServerInstanceProperties(properties);
	}

	/**
	 * Returns the definition's ports, their numbers resolved against the instance properties.
	 */
	public ServerPort[] getServerPorts() {
		ServerRuntime definition = getServerDefinition();
		if (definition == null)
			return new ServerPort[0];
		List ports = definition.getPorts();
		ServerPort[] serverPorts = new ServerPort[ports.size()];
		for (int i = 0; i < serverPorts.length; i++) {
			ServerRuntime.Port port = (ServerRuntime.Port) ports.get(i);
			serverPorts[i] = new ServerPort(port.getId(), port.getName(), Integer.parseInt(resolve(port.getNumber())),
					port.getProtocol());
		}
		return serverPorts;
	}

	/**
	 * Returns the number of the first http port, or -1 when the server has none.
	 */
	public int getHttpPort() {
		ServerPort[] ports = getServerPorts();
		for (int i = 0; i < ports.length; i++) {
			if ("http".equalsIgnoreCase(ports[i].getProtocol()))
				return ports[i].getPort();
		}
		return -1;
	}

	/**
	 * Accepts the modules of the types the runtime type supports.
	 */
	public IStatus canModifyModules(IModule[] add, IModule[] remove) {
		IModuleType[] moduleTypes = getServer().getServerType().getRuntimeType().getModuleTypes();
		for (int i = 0; add != null && i < add.length; i++) {
			if (!ServerUtil.isSupportedModule(moduleTypes, add[i].getModuleType()))
				return new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID,
						NLS.bind(GenericServerCoreMessages.errorModuleNotSupported, add[i].getName()));
		}
		return Status.OK_STATUS;
	}

	/**
	 * Hands on to the last module of the path: its own children (an EAR's modules), none when it has no delegate.
	 */
	public IModule[] getChildModules(IModule[] module) {
		ModuleDelegate delegate = (ModuleDelegate) module[module.length - 1].loadAdapter(ModuleDelegate.class, null);
		return delegate == null ? new IModule[0] : delegate.getChildModules();
	}

	public IModule[] getRootModules(IModule module) throws CoreException {
		IStatus status = canModifyModules(new IModule[] { module }, null);
		if (!status.isOK())
			throw new CoreException(status);
		return new IModule[] { module };
	}

	/**
	 * The server core keeps the server's module list itself; the server has nothing of its own to change.
	 */
	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) {
	}

	/**
	 * Fills the instance properties and the runtime's installation folder (serverRootDirectory) into the text.
	 */
	String resolve(String text) {
		Map values = new HashMap(getServerInstanceProperties());
		values.put(ServerRuntime.SERVER_ROOT_DIRECTORY, getServer().getRuntime().getLocation().toOSString());
		return ServerRuntime.resolve(text, values);
	}
}
