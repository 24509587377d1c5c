/*
 * Each setter stores its argument as given, with no checks. Unset strings stay null and
 * cleanProject stays false until set. Only getJeusHome derives a value: the stored server's
 * runtime location, turned into an operating system path.
 */
package com.renmeno.studio.deploy.action;

import org.eclipse.wst.server.core.IServer;

/**
 * The values chosen in WebDeployDialog, read by ExplodedWebDeploy: the command, the target server
 * and what the server's command tool is given.
 */
public class DeployHelper {
	/**
	 * Must be set before getJeusHome, which reads the runtime from it.
	 */
	private IServer server;
	private String command;
	private String nodeName;
	private String userName;
	private String password;
	/**
	 * Kept as text; nothing here parses or checks it as a number.
	 */
	private String providerURL;
	private String basePort;
	private String moduleName;
	/**
	 * Defaults to false when the dialog never sets it.
	 */
	private boolean cleanProject;

	public IServer getServer() {
		return server;
	}

	public void setServer(IServer server) {
		this.server = server;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProviderURL() {
		return providerURL;
	}

	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	public String getBasePort() {
		return basePort;
	}

	public void setBasePort(String basePort) {
		this.basePort = basePort;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean isCleanProject() {
		return cleanProject;
	}

	public void setCleanProject(boolean cleanProject) {
		this.cleanProject = cleanProject;
	}

	/**
	 * The server installation: the location of the chosen server's runtime.
	 */
	public String getJeusHome() {
		// With no server set, this call fails with a NullPointerException.
		return server.getRuntime().getLocation().toOSString();
	}
}
