/*
 * Server editor section with one button that opens the JEUS web admin console in a workbench
 * browser. init gets the JeusServer adapter and registers both a property change listener and a
 * server listener; dispose removes them. The admin URL lives in a field, built by
 * initJeusServerProperty from the instance properties, first when the section is initialised and
 * again whenever those properties change. The updating flag keeps a rebuild from re-entering while
 * one is in progress.
 */
package com.renmeno.studio.server.editor;

import com.renmeno.studio.server.ContextIds;
import com.renmeno.studio.server.JeusServer;
import com.renmeno.studio.server.ServerPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

/**
 * Listens for server events only to react to state changes, and listens for property changes to
 * keep the admin URL current.
 */
public class ServerAdministrationEditorSection extends ServerEditorSection implements IServerListener {
    private Button launch;
    /**
     * Read by the button handler; it keeps its previous value if building a new URL throws
     * MalformedURLException.
     */
    private URL url;
    private JeusServer jeusServer;
    /**
     * True while the URL is being rebuilt, so that nested property change events are ignored.
     */
    private boolean updating;
    private PropertyChangeListener listener;

	protected void addChangeListener() {
		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Re-entrant events during a rebuild return early, so the rebuild runs only once.
				if (updating)
					return;
				updating = true;
				// Only changes to the generic instance property map trigger a rebuild; the new map
				// must contain String values, since getMapString casts each lookup.
				if ("generic_server_instance_properties".equals(event.getPropertyName())) {
					Map properties = (Map)event.getNewValue();
					initJeusServerProperty(properties);
				}
				updating = false;
			}
		};
		// Registered on the editor's working copy, so edits made in the editor update the URL
		// before they are saved.
		server.addPropertyChangeListener(listener);
	}

    /**
     * Create the part control.
     * @param parent org.eclipse.swt.widgets.Composite
     */
    public void createSection(Composite parent) {
        super.createSection(parent);
        FormToolkit toolkit = getFormToolkit(parent.getDisplay());
        
        Section section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED
        		| Section.TWISTIE | Section.FOCUS_TITLE);
        // The section title and description come from the plugin resource strings.
        section.setText(ServerPlugin.getResourceString("JeusAdminLouncher"));
		section.setDescription(ServerPlugin.getResourceString("JeusAdminLouncherDesc"));
        section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
        
        Composite composite = toolkit.createComposite(section);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.marginHeight = 5;
        layout.marginWidth = 10;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 15;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		
		IWorkbenchHelpSystem whs = PlatformUI.getWorkbench().getHelpSystem();
		// Ties F1 help on this composite to ContextIds.SERVER_PROPERTY.
		whs.setHelp(composite, ContextIds.SERVER_PROPERTY);
        
        toolkit.paintBordersFor(composite);
        section.setClient(composite);
        
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        launch = toolkit.createButton(composite, "Launch JEUS Server webadmin", SWT.PUSH|SWT.FLAT);
        // Replaces the earlier GridData, so the button gets a fixed width hint of 200 and spans
        // two of the three columns.
        gd = new GridData();
        gd.widthHint = 200;
        gd.horizontalSpan = 2;
        launch.setLayoutData(gd);
        launch.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent se) {
        		IWorkbenchBrowserSupport browserSupport = ServerPlugin.getDefault().getWorkbench().getBrowserSupport();
        		int style = IWorkbenchBrowserSupport.LOCATION_BAR | IWorkbenchBrowserSupport.NAVIGATION_BAR;
        		try {
        			IWebBrowser browser = browserSupport.createBrowser(style, null, null, null);
        			// Opens whatever URL was last built, including any login query with the
        			// encoded user name and password.
        			browser.openURL(url);
        		} catch (PartInitException e) {
        			ErrorDialog.openError(launch.getShell(), null, null, e.getStatus());
        		}
        	}
        });
    
        // An empty label fills the remaining column of the three-column grid.
        Label label = toolkit.createLabel(composite, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
        
		// Runs again after the widgets exist, after init has already run it once.
		initialize();
    }

    /**
     * Initialize the admin URL from the server instance properties.
     */
    private void initialize() {
        // Without a JeusServer adapter the URL stays null and nothing is built.
        if (jeusServer == null)
            return;
        
        // Set so that property events fired during the rebuild are ignored.
        updating = true;
        initJeusServerProperty(jeusServer.getServerInstanceProperties());
        
        jeusServer.getServer().getServerState();
        
        updating = false;
    }

    /**
     * @see IEditorPart#init(IEditorSite, IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input) {
        super.init(site, input);
        
        // The listeners are added only when the editor has a server; dispose removes them only
        // when the adapter was found.
        if (server != null) {
             
        	jeusServer = (JeusServer) server.loadAdapter(JeusServer.class, null);
			
			addChangeListener();	
			jeusServer.getServer().addServerListener(this);
			
        }
        
        initialize();
        
    }

    private void initJeusServerProperty(Map map) {
    	
		//Admin Console URL 
		// http://host:base_port+8/webadmin 
    	
    	String strPort = getMapString("basePort", map);
    	int port = Integer.parseInt(strPort.equals("") ? "9736" : strPort);
    	port += 8;
    	
    	StringBuffer subURL = new StringBuffer("/webadmin");
    	
		String userName = getMapString("userName", map);
		String password = getMapString("password", map);
		// A login query is added only when both values are non-empty; for example user "a b" and
		// password "x&y" give /webadmin/login?username=a+b&password=x%26y.
		if(userName.length() > 0 && password.length() > 0) {
			subURL.append("/login?username=");
			subURL.append(encode(userName));
			subURL.append("&password=");
			subURL.append(encode(password));
		}
    	
		try {
			// The host comes from the editor's server; a malformed URL is only printed and leaves
			// the previous url value in place.
			url = new URL("http", server.getHost(), port, subURL.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}    	
    }
    
    /**
     * A value of the login query, URL-encoded, so that characters such as '&' and '#' stay in it.
     */
    private static String encode(String value) {
    	try {
    		// Every JVM must support UTF-8, so the catch branch is not expected to run.
    		return URLEncoder.encode(value, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		throw new IllegalStateException(e);
    	}
    }

    private String getMapString(String prop, Map map) {
    	// Missing keys map to the empty string, which callers treat as "not set".
    	String property = (String) map.get(prop);
    	if (property == null) {
    	  return "";
    	}
    	return property;
    }
    
    /**
     * Dispose the form part.
     * Removes the server and property change listeners.
     */
    public void dispose() {
        // Listeners are removed only when init found the adapter, matching the condition under
        // which they were added.
        if (jeusServer != null) {
        	jeusServer.getServer().removeServerListener(this);
			server.removePropertyChangeListener(listener);
        }
        super.dispose();
    }

    /**
     * Called when the server changes.
     */
    public void serverChanged(ServerEvent event) {
		// Events of other kinds, such as module changes, are ignored.
		if ((event.getKind() & ServerEvent.SERVER_CHANGE) == 0)
			return;

		int state = event.getServer().getServerState();
		// Only the started, starting and stopped states are handled here; each switches to the UI
		// thread with syncExec.
		switch (state) {
			case IServer.STATE_STARTED:
			case IServer.STATE_STARTING:
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
					}
				});
				break;
			case IServer.STATE_STOPPED:
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
					}
				});
				break;
		}
    }
}
