/*
 * Collects the settings for deploying or undeploying a module to a chosen server in a modal
 * dialog, and hands them to the DeployHelper when OK is pressed. createDialogArea builds the form,
 * fills the server list from the registered servers and preselects the first one. Each server
 * selection, the initial one and later ones through widgetSelected, runs update, which resolves
 * the server and fills the text fields from that server's stored instance properties. okPressed
 * copies the trimmed field values, the selected server, the command and the clean flag into the
 * helper before the dialog closes.
 */
package com.renmeno.studio.deploy.dialog;

import com.renmeno.studio.deploy.action.DeployHelper;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Server;

public class WebDeployDialog extends Dialog implements SelectionListener {	
	private Combo     server;
	private Text      nodename;
	private Text      username;
	private Text      password;
	private Text      modulename;
	private Text      providerURL;
	private Text      baseport;
	private DeployHelper helper;
	/**
	 * Stays null while no server is listed, in which case okPressed passes null to the helper.
	 */
	private IServer    selectedServer;
	private Combo      command;
	private Button     clean; 
	public WebDeployDialog(Shell parentShell,DeployHelper helper) {
		super(parentShell);
		// Adds maximize and resize to the default dialog shell style.
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
		this.helper = helper;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite 	composite 	= (Composite) super.createDialogArea(parent);
		GridData 	gd 			= new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		GridLayout 	layout 		= new GridLayout();	
		layout.makeColumnsEqualWidth = false;
		// Each row is caption, colon and input, so every row must add exactly three controls in
		// that order; the checkbox fills a row alone by spanning all three columns.
		layout.numColumns 	= 3;
		composite.setLayout(layout);
		Label label;
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("Command");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		command 	= new Combo(composite, SWT.DROP_DOWN  | SWT.READ_ONLY | SWT.FLAT); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		command.setLayoutData(gd);
		command.setItems(new String[]{"Deploy","Undeploy"});
		// The item text, not the index, is what okPressed passes to the helper as the command.
		command.select(0);/*:0 deploy*/
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("TargetServer");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		server = new Combo(composite, SWT.DROP_DOWN  | SWT.READ_ONLY | SWT.FLAT); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		server.setLayoutData(gd);
		IServer[] servers = ServerCore.getServers();
		for (int i = 0; i < servers.length; i++) {
			// Only servers with a runtime whose type name has this prefix and does not end with
			// "Remote" are listed.
			if (servers[i].getRuntime() != null
					&& servers[i].getRuntime().getRuntimeType().getName().startsWith("Tmax JEUS")
					&& !servers[i].getRuntime().getRuntimeType().getName().endsWith("Remote")) {
				// Combo data is keyed by display name and holds the server id, so update can go
				// from a selected item back to the server; two servers with the same name share
				// one key, and the later id replaces the earlier.
				server.setData(servers[i].getName(), servers[i].getId());
				server.add(servers[i].getName());
			}
		}
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("NodeName");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		nodename 	= new Text(composite, SWT.BORDER); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		nodename.setLayoutData(gd);
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("UserName");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		username 	= new Text(composite, SWT.BORDER); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		username.setLayoutData(gd);
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("Password");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		password 	= new Text(composite, SWT.BORDER |SWT.PASSWORD); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		password.setLayoutData(gd);
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("ProviderURL");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		providerURL = new Text(composite, SWT.BORDER ); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		providerURL.setLayoutData(gd);

		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("BasePort");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		baseport = new Text(composite, SWT.BORDER ); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		baseport.setLayoutData(gd);
		
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText("ModuleName");
		label = new Label(composite, SWT.NONE); gd = new GridData(); label.setLayoutData(gd); label.setText(":");
		modulename = new Text(composite, SWT.BORDER ); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		modulename.setLayoutData(gd);
		
		clean = new Button(composite,SWT.CHECK);
		clean.setText("Project clean");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		clean.setLayoutData(gd);
		// The checkbox starts disabled because the default command is Deploy; the listener below
		// enables it only for Undeploy.
		clean.setEnabled(false);
		clean.setSelection(false);	
		// This runs after all text fields exist, because update writes into them; with no matching
		// server the fields stay empty.
		if (server.getItemCount() > 0) {
			server.select(0);
			update(0);
		}
		
		command.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(command.getText().equals("Undeploy")){
					clean.setEnabled(true);
				}else{					
					clean.setEnabled(false);
					// Returning to Deploy also clears the tick, so a clean request can't reach the
					// helper with Deploy.
					clean.setSelection(false);
				}
			}
		});
				
		// Later server choices go through widgetSelected below.
		server.addSelectionListener(this);
		return composite;
	}
	
	protected void configureShell(Shell newShell) {
		newShell.setText("Exploded Web Deploy");
		// The dialog opens at 400 by 310 pixels and can then be resized because of the style set
		// in the constructor.
		newShell.setSize(400,310);
		super.configureShell(newShell);
	}
	
	private void update(int index){
		// Index to item name, name to stored id, and id to server through ServerCore.findServer.
		String id = (String) server.getData(server.getItem(index));
		selectedServer = ServerCore.findServer(id);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Map map = ((Server) selectedServer).getAttribute("generic_server_instance_properties", new HashMap());
		// Absent keys give an empty string, except providerURL, which defaults to "localhost".
		nodename.setText(map.get("nodeName")==null? "":(String)map.get("nodeName"));
		username.setText(map.get("userName")==null? "":(String)map.get("userName"));
		password.setText(map.get("password")==null? "":(String)map.get("password"));
		baseport.setText(map.get("basePort")==null? "":(String)map.get("basePort"));
		providerURL.setText(map.get("providerURL")==null? "localhost":(String)map.get("providerURL"));
		// The module name comes from the helper on every server change, replacing anything typed
		// into that field before.
		modulename.setText(helper.getModuleName());
	}
	
	public void widgetSelected(SelectionEvent e) {
		if (server.getItemCount() > 0) {
			update(server.getSelectionIndex());
		}
	}
	public void widgetDefaultSelected(SelectionEvent e) {
		// Nothing to do!
	}
	
	/**
	 * All text values are trimmed before being stored; the clean flag can only be true when
	 * Undeploy is selected, since the checkbox is disabled and cleared otherwise.
	 */
	protected void okPressed() {
		helper.setServer(selectedServer);
		helper.setCommand(command.getText().trim());
		
		helper.setNodeName(nodename.getText().trim());
		helper.setUserName(username.getText().trim());
		helper.setPassword(password.getText().trim());
		helper.setProviderURL(providerURL.getText().trim());
		helper.setBasePort(baseport.getText().trim());
		
		helper.setModuleName(modulename.getText().trim());
		helper.setCleanProject(clean.getSelection());
		super.okPressed();
	}
	
	
}
