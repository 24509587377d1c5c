/*
 * Multi-page form editor for a module's deployment descriptors. init takes the module root as the
 * grandparent folder of the opened file, detects the module type from an archive opened on that
 * folder, and validates the standard and vendor DD files, printing results to a console that the
 * constructor registers and dispose removes. addPages then builds a form page from a descriptor
 * model and optional bean inspectors, followed by a text page for the opened file and, for EJB and
 * WAR modules, a text page for the vendor DD. Element-order tables and UI engines are kept in
 * static maps shared by every editor instance, keyed by a version string. Saving on one page
 * reloads the others from disk.
 */
package com.renmeno.studio.dd.editor.editors;

import com.renmeno.studio.dd.editor.DDEditorPlugin;
import com.renmeno.studio.dd.editor.deploy.IDeployUnit;
import com.renmeno.studio.dd.editor.editors.pages.DescriptorEditPage;
import com.renmeno.studio.dd.editor.inspector.module.EARInspector;
import com.renmeno.studio.dd.editor.inspector.module.EJBInspector;
import com.renmeno.studio.dd.editor.module.ModuleDescriptorFacade;
import com.renmeno.studio.dd.editor.util.MessageResourceBundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.config.DConfigBeanSpecificationSource;
import jeus.xml.util.ClasspathLocation;
import jeus.xml.util.ElementOrderTableSource;

import daldatix.tool.xmlui.component.XMLUIComponent;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleType;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.util.ProjectModule;
import org.eclipse.wst.sse.ui.StructuredTextEditor;

/**
 * The Class J2EEDDEditor
 */
public class J2EEDDEditor extends FormEditor implements IResourceChangeListener {
    /** The Constant ID. */
    public static final String ID = J2EEDDEditor.class.getName();
    /**
     * Element-order table used both to validate the DD files and by the form page; taken from or
     * added to tsrcMap in initJ2EEDDEditor, so it must be set before validation runs in init.
     */
    private ElementOrderTableSource tsrc; 
    /**
     * Static and shared by all editor instances: one table per version key, so every editor after
     * the first reuses the table already built.
     */
    private static Map tsrcMap = new Hashtable();

    /** The dconfsource. */
    public static DConfigBeanSpecificationSource dconfsource 
        = new DConfigBeanSpecificationSource(); 
    /**
     * UI engine handed to the form page; taken from or added to engineCache in initJ2EEDDEditor.
     */
    private XMLUIEngine xmluiEngine;
    /**
     * Static cache of fully configured engines, one per version key, shared by all editor
     * instances.
     */
    private static Map engineCache = new Hashtable();
    private static Map jeusVersionMap = new Hashtable();

    /**
     * Form page, built by the first updateWorkspacePanel(archive) call and updated in place by
     * later calls.
     */
    private DescriptorEditPage workspacePage;
    /**
     * Text editor for the file the editor was opened on; created eagerly in the constructor and
     * shown as page index 1.
     */
    private StructuredTextEditor j2eeXMLEditor; 
    /**
     * Created only when getJeusEditorInput returns non-null and stays null otherwise, which doSave
     * checks before reloading it; shown as page index 2.
     */
    private StructuredTextEditor jeusXMLEditor;
    private MessageConsole messageConsole;
    private MessageConsoleStream messageStream;
    /**
     * Components registered by key through addCustomItem and read back through getCustomItem.
     */
    private HashMap customItems;
    
    /**
     * Module root folder, the grandparent of the opened file: opening <root>/META-INF/ejb-jar.xml
     * gives <root>. Archives and vendor DD paths are resolved against it.
     */
    private IFolder rootPath; 
    private IProject project;
    private String moduleName;
    /**
     * Read from the archive in init; when it stays null init throws and the editor does not open.
     */
    private ModuleType moduleType;
        
    /**
     * Instantiates a new J2EE DD editor.
     */
    public J2EEDDEditor() {
        super();
        // Each editor instance gets its own console, added to the console manager here and removed
        // in dispose.
        messageConsole = new MessageConsole("Deploy Descriptor", null);
        ConsolePlugin.getDefault().getConsoleManager().addConsoles( new IConsole[] { messageConsole } );
        messageStream = messageConsole.newMessageStream();
        j2eeXMLEditor = new StructuredTextEditor();
        customItems = new HashMap();
    }

    /**
     * Closes the stream before the console is removed, then lets the form editor dispose its
     * pages.
     */
    public void dispose() {
    	try {
            messageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	ConsolePlugin.getDefault().getConsoleManager().removeConsoles( new IConsole[] {messageConsole} );
    	super.dispose();
    }
    
    /**
     * Follows faceted project, then its runtime, then the runtime's "id" property, then the
     * matching server runtime, and returns that runtime's location; any missing link gives null,
     * and a CoreException leaves facetedProject null so the result is null too.
     */
    private IPath getServerPath(IProject project) {
    	IFacetedProject facetedProject = null;
    	IPath serverPath = null;
    	try {
    		facetedProject = ProjectFacetsManager.create(project);
    	} catch(CoreException e) {
    		
    	}
		
		if(facetedProject != null) {
			IRuntime runtime = facetedProject.getRuntime();
			if(runtime != null) {
				String id = runtime.getProperty("id");
				
				org.eclipse.wst.server.core.IRuntime serverRuntime = ServerCore.findRuntime(id);
				if(serverRuntime != null) {
					serverPath = serverRuntime.getLocation();
				}
			}
		}		
		return serverPath;
    }
    
    /**
     * Fetches the shared element-order table and UI engine for a fixed version key, building and
     * caching each the first time that key is seen.
     */
    private void initJ2EEDDEditor(IProject project) {
    	getServerPath(project);
		String jeusVersion = "0_540";
		
		// tsrc init
		if(tsrcMap.containsKey(jeusVersion)) {
			tsrc = (ElementOrderTableSource)tsrcMap.get(jeusVersion);
		} else {
			// The table is loaded from resources on the classpath.
			tsrc = new ElementOrderTableSource(
                    new ClasspathLocation("jeus/xml/binding/resource"));
			tsrcMap.put(jeusVersion, tsrc);
		}
		
        // engine init
		if(engineCache.containsKey(jeusVersion)) {
			xmluiEngine = (XMLUIEngine)engineCache.get(jeusVersion);
		} else {
			// The engine's resource jar is found inside this plugin by a name built from the key:
			// "/lib/toolresource" + key + ".jar".
			URL url = DDEditorPlugin.getDefault().find(new Path("/lib/toolresource" + jeusVersion + ".jar"));
	        try {
	            // Turns the bundle URL into a local file URL; on IOException the unconverted URL
	            // is kept and passed on.
	            url = Platform.asLocalURL(url);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        xmluiEngine = new XMLUIEngine(url, "jeus/tool/resource/ui/builder");
	        // Engine messages are resolved through the references of the static dconfsource shared
	        // by all editors.
	        ResourceBundle resourceBundle = new MessageResourceBundle(dconfsource.getReferences());
	        xmluiEngine.setResourceBundle(resourceBundle);
	        // Cached only after the resource bundle is set, so later editors get a configured
	        // engine.
	        engineCache.put(jeusVersion, xmluiEngine);
		}
		
		
    }
    
    public IProject getProject() {
    	return project;
    }

    public IFolder getRootPath() {
        return rootPath;
    }

    /**
     * Creates the workspace page.
     */
    private void createWorkspacePage() {
    	// Opens the module root as an archive, builds or updates the form page from it and adds
    	// that page; the archive is closed in the finally block whether or not the page was added.
    	AbstractArchive archive = null;
        try {
            archive = FileArchiveFactory.openArchiveStatic(rootPath.getRawLocation().toOSString());
            updateWorkspacePanel(archive);
            this.addPage(workspacePage);
        } catch (IOException e) {
            e.printStackTrace();
        }  catch (PartInitException e) {
            e.printStackTrace();
        } finally {
            try {
                if (archive != null) 
                    archive.close();
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * Adds the pages.
     */
    protected void addPages() {
        // The form page is added first so it gets index 0, the index doSave and pageChange assume
        // for it.
        createWorkspacePage();
        try {
            // Refreshes the whole project so resources changed on disk are visible before the text
            // pages open them.
            project.refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch(CoreException e) {
            e.printStackTrace();
        }
        try {
            int index = addPage(j2eeXMLEditor, this.getEditorInput());  
            setPageText(index, "Standard DD");
            
            // Only EJB and WAR modules have a vendor DD page; for other types this is null and
            // only two pages exist.
            IEditorInput jeusEditorInput = getJeusEditorInput();
            if(jeusEditorInput!=null) {
                jeusXMLEditor = new StructuredTextEditor();
                index = addPage(jeusXMLEditor, jeusEditorInput);  
                setPageText(index, "Jeus DD");
            }            
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }
    /**
     * @return the editor input of the JEUS DD file, or null if the module type has none
     */
    private IEditorInput getJeusEditorInput() {
        // Maps EJB to META-INF/jeus-ejb-dd.xml and WAR to WEB-INF/jeus-web-dd.xml under the root;
        // any other type, such as EAR, gives null. getFile returns a handle, so the input is
        // created even when the file is not on disk.
        IFile file = null;
        if(moduleType.equals(ModuleType.EJB)) {
            file = rootPath.getFile("/META-INF/jeus-ejb-dd.xml");
        } else if(moduleType.equals(ModuleType.WAR)) {
            file = rootPath.getFile("/WEB-INF/jeus-web-dd.xml");
        }
        if(file!=null)
            return new FileEditorInput(file);        
        else 
            return null;
    }
    
    /**
     * @see org.eclipse.ui.part.EditorPart#doSave(IProgressMonitor)
     */
    public void doSave(IProgressMonitor monitor) {
        // Dispatches on the active page: 0 is the form, 1 the standard DD text, 2 the vendor DD
        // text.
        switch (getCurrentPage()) {
        case 0:
            // The form writes the DD files; the DD folder is then refreshed one level deep so the
            // workspace sees the new content before the text editors reload their inputs below.
            workspacePage.doSave(monitor);
            try {
                if(moduleType.equals(ModuleType.EJB)) {
                    rootPath.getFolder("/META-INF").refreshLocal(IResource.DEPTH_ONE, monitor);
                } else if(moduleType.equals(ModuleType.WAR)) {
                    rootPath.getFolder("/WEB-INF").refreshLocal(IResource.DEPTH_ONE, monitor);
                }
            } catch (CoreException e) {
                e.printStackTrace();
            }  
            j2eeXMLEditor.setInput(this.getEditorInput());
            if(jeusXMLEditor!=null) {
                jeusXMLEditor.setInput(getJeusEditorInput());
            }
            break;
        case 1:
            j2eeXMLEditor.doSave(monitor);
            // After a text page is saved, the form is rebuilt from the archive on disk so it shows
            // the saved text.
            updateWorkspacePanel();
            break;
        case 2:
            jeusXMLEditor.doSave(monitor);
            updateWorkspacePanel();
            break;
        }
        // Lets the workbench re-query the dirty state of all pages after the save.
        editorDirtyStateChanged();
    }
    
    /**
     * @see org.eclipse.ui.part.EditorPart#doSaveAs()
     */
    public void doSaveAs() {
    }

    /**
     * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        // Paired with the empty doSaveAs: Save As is never offered.
        return false;
    }
    
    /**
     * Resource changed.
     * 
     * @param event the event
     */
    public void resourceChanged(IResourceChangeEvent event) {
    }
    
    /** 
     * Init Editor  
     * @throws PartInitException  
     *           
     */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        // Must run first so getEditorInput, used later by addPages and doSave, returns this input.
        super.init(site, input);
        // Assumes the input is a file input; the folder two levels up is taken as the module root.
        FileEditorInput fileInput = (FileEditorInput)input;
        if(fileInput!=null) {            
            rootPath = (IFolder)fileInput.getFile().getParent().getParent();
            project = rootPath.getProject();
            // Part name is "<project name> Deploy Descriptor".
            this.setPartName(project.getName() + " Deploy Descriptor");
            
            try {
                project.refreshLocal(IResource.DEPTH_INFINITE, null);
            } catch(CoreException e) {
                e.printStackTrace();
            }
            
            // Runs before validation because validateDDFile passes tsrc to the validators.
            initJ2EEDDEditor(project);
            
            Throwable throwable = null;
            AbstractArchive archive = null;
            try {
                archive = FileArchiveFactory.openArchiveStatic(rootPath.getRawLocation().toOSString());
                // Module type is derived from the archive's content, not from the project
                // settings.
                moduleType = JeusDeploymentManager.getModuleType(archive);
                
                moduleName = project.getName();
                // A null type means the archive is not a supported module. The error goes to the
                // console and init fails below without validating.
                if(moduleType==null){            
                    messageStream.println("[ERROR]Unsupported module type:"+archive.getArchiveUri());
                    return;
                }
                boolean result = validateDDFile(archive,moduleType);
                // A failed validation only ends init early; no exception is thrown, so the editor
                // still opens with the errors in the console.
                if(!result) {
                    archive.close();
                    return;
                }
            } catch (Throwable e) {
            	throwable = e;
                throwable.printStackTrace();                
            } finally {
                try {
                    if(archive!=null) {
                        archive.close();
                        archive = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } 
                // Without a module type there is no page to build: the editor does not open.
                if(moduleType==null) {
                    // Thrown from finally, so it applies on the unsupported-type return, after an
                    // exception, and on normal completion alike, and carries any recorded cause.
                    throw new PartInitException("Unsupported module type: " + rootPath.getRawLocation().toOSString(), throwable);
                }
                if(throwable!=null) {
                	return;
                }           
            }
        }
    }
    
    /**
     * validate DD files.
     * 
     * @param archive the module archive
     * @param moduleType the module type
     * @param archiveUri the archive location used in messages
     * @return true, if successful
     */
    private boolean validateDDFile(AbstractArchive archive, ModuleType moduleType, String archiveUri) {
        // Checks the standard DD, then the vendor DD. A FileNotFoundException is only logged and
        // does not fail the check; any other exception logs an [ERROR] line and returns false at
        // once, so a bad standard DD skips the vendor check. A valid standard DD with no vendor DD
        // returns true.
        try {
            XMLUtil.validateStandardDDFile(archive, moduleType, tsrc);
            messageStream.println(XMLUtil.getStandardDDFilePath(moduleType)+
                    " in "+archiveUri+"...OK");
        } catch(FileNotFoundException fnfe) {
            messageStream.println(fnfe.getMessage() + "\n\t in "+archiveUri);
        } catch(Exception ex) {
            messageStream.println("[ERROR]" + ex.getMessage() + "\n\t"+XMLUtil.getStandardDDFilePath(moduleType)+
                    " in "+archiveUri);
            return false;
        }
        
        /** jeus dd */
        try {
            XMLUtil.validateJeusDDFile(archive, moduleType, tsrc);
            messageStream.println(XMLUtil.getJeusDDFilePath(moduleType)+
                    " in "+archiveUri+"...OK");
        } catch(FileNotFoundException fnfe) {
            messageStream.println(fnfe.getMessage() + "\n\t in "+archiveUri);
        } catch(Exception ex) {
            messageStream.println("[ERROR]" + ex.getMessage() + "\n\t"+XMLUtil.getJeusDDFilePath(moduleType)+
                    " in "+archiveUri);
            return false;
        }
        
        return true;
    }
    
    /**
     * Wraps the check in begin and end console messages; the archive URI is read once for all of
     * them.
     */
    private boolean validateDDFile(AbstractArchive archive, ModuleType moduleType) throws Exception {
        messageStream.println("Validity check of DDs begins...");
        String archiveUri = archive.getArchiveUri();
        boolean result = validateDDFile(archive, moduleType, archiveUri);
        if(!result) {
            archive.close();
            messageStream.println("Validity check of DD files in "+archiveUri+"...failed");
            return false;
        }
        messageStream.println("Validity check of DD files in "+archiveUri
                +" was completed successfully");
        return true;
    }
    
    /**
     * Update workspace panel.
     */
    public void updateWorkspacePanel() {
        // Reopens the archive from disk on every call so the form reflects files just saved by a
        // text page; called from doSave for pages 1 and 2.
        AbstractArchive archive = null;
        try {
            archive = FileArchiveFactory.openArchiveStatic(rootPath.getRawLocation().toOSString());
            if(archive!=null) {
                updateWorkspacePanel(archive);    
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(archive!=null) {
                    archive.close();
                    archive = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * Update workspace panel.
     * 
     * @param archive the module archive
     */
    private void updateWorkspacePanel(AbstractArchive archive) {
        // Inspectors are built only for EJB and EAR modules; every other type passes null to the
        // page.
        Hashtable introspectorHashtable = null;
        if(moduleType.equals(ModuleType.EJB) || moduleType.equals(ModuleType.EAR))
            introspectorHashtable = doIntrospect();
        IDeployUnit md = 
            ModuleDescriptorFacade.getModuleDescriptor(archive, moduleType);
        md.setModuleName(moduleName);
        md.setModuleType(moduleType);
        // Only the first call constructs the page; later calls update the same page object with
        // the new model and inspectors.
        if(workspacePage==null) {
            workspacePage = new DescriptorEditPage(tsrc, md, xmluiEngine, 
                introspectorHashtable, this, "[Project Name] " + project.getName(), "[Project Name] " + project.getName());
        }
        else {
            workspacePage.update(md, introspectorHashtable);
        }
    }
    
    /**
     * Introspect.
     * 
     * @return the hashtable
     */
     private Hashtable doIntrospect() {
         // For an EAR, returns the EAR inspector plus three maps keyed by child module name, one
         // per bean kind, filled only for children whose type id is "jst.ejb": an EAR with two EJB
         // children and one web child gives two entries in each map. For an EJB module, the three
         // inspectors work directly on this project.
         if(this.moduleType.equals(ModuleType.EAR)) {                          
             IModule module = ServerUtil.getModule(project);
             Hashtable EARHashtable = new Hashtable();
             EARHashtable.put("EAR_Inspector", new EARInspector(module));
             Hashtable entityHashtable = new Hashtable();
             Hashtable sessionHashtable = new Hashtable();
             Hashtable messageHashtable = new Hashtable();
                           
             ProjectModule pModule = (ProjectModule) module.loadAdapter(ProjectModule.class, null);                       
             IModule[] childModules = pModule.getChildModules();               
             for(int i=0; i<childModules.length; i++){
                 IModule childModule = childModules[i];                                                 
                 // These locals shadow the moduleName and moduleType fields inside the loop.
                 String moduleName = childModule.getName();
                 IModuleType moduleType = childModule.getModuleType();         
                 if(moduleType.getId().equals("jst.ejb")){                    
                     entityHashtable.put(moduleName, new EJBInspector("javax.ejb.EntityBean", childModule.getProject()));
                     sessionHashtable.put(moduleName, new EJBInspector("javax.ejb.SessionBean", childModule.getProject()));
                     messageHashtable.put(moduleName, new EJBInspector("javax.ejb.MessageDrivenBean", childModule.getProject()));
                 }                 
             }
             EARHashtable.put("Entity_Bean_Inspector", entityHashtable);
             EARHashtable.put("Session_Bean_Inspector", sessionHashtable);
             EARHashtable.put("Message_Driven_Bean_Inspector", messageHashtable);
             return EARHashtable;
         }else{                       
             Hashtable EJBHashtable = new Hashtable();
             EJBHashtable.put("Entity_Bean_Inspector", new EJBInspector("javax.ejb.EntityBean", project));
             EJBHashtable.put("Session_Bean_Inspector", new EJBInspector("javax.ejb.SessionBean", project));
             EJBHashtable.put("Message_Driven_Bean_Inspector", new EJBInspector("javax.ejb.MessageDrivenBean", project));             
             return EJBHashtable;
         }
     }

     protected void pageChange(int newPageIndex) {
         super.pageChange(newPageIndex);
         // Change information is switched on for a text page each time it is shown; index 1 is the
         // standard DD, index 2 the vendor DD.
         if(newPageIndex==1) {
             j2eeXMLEditor.showChangeInformation(true);
         }else if(newPageIndex==2){
             jeusXMLEditor.showChangeInformation(true);
         }
     }
     
     public void addCustomItem(String key, XMLUIComponent item) {
    	 // A second item under the same key replaces the first.
    	 customItems.put(key, item);
     }
     
     public XMLUIComponent getCustomItem(String key) {
    	 return (XMLUIComponent)customItems.get(key);
     }
}
