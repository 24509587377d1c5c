/*
 * Loads configuration containers from a repository, resolves a slash path to one of them, and
 * builds the details page for a pair of resolved containers. Only the URL constructor creates the
 * repository; with the others, initialize must be called before getRepository, reset or any
 * lookup.
 */
package daldatix.tool.xmlui.engine;

import com.renmeno.studio.dd.editor.editors.pages.detailparts.XMLUIDetailsPage;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import jeus.tool.xmlui.schema.XMLUIContainer;

import org.eclipse.ui.forms.IDetailsPage;

public class XMLUIEngine {
	protected ResourceBundle resourceBundle;
	protected XMLUIRepository repository;
	
	private String repositoryBasePackage;
	private boolean namespaceAware;
	
	private URL url;
	
	public XMLUIEngine(URL url,String repositoryBasePackage){
	    this(repositoryBasePackage,true);
		this.url = url;
		// The URL must be set before initialize, since createRepository builds its class loader
		// from it.
		initialize();
	}
	public XMLUIEngine(String repositoryBasePackage, boolean namespaceAware) {
		setRepositoryBasePackage(repositoryBasePackage);
		this.namespaceAware = namespaceAware;
	}
	
	public XMLUIEngine (){
	    this(null,true);
	}
	
	public void initialize(){
		repository = createRepository();
	}
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public void setRepositoryBasePackage(String pkg) {
		// Drops one trailing slash, so "conf/ui/" becomes "conf/ui".
		if ( pkg != null && pkg.endsWith("/")){
			this.repositoryBasePackage = pkg.substring(0,pkg.length()-1);
		}else{
			this.repositoryBasePackage = pkg;
		}
		
	}
	public XMLUIRepository getRepository(){
		return this.repository;
	}
	protected XMLUIRepository createRepository(){
		// A class loader over the single URL, so containers load from that location; subclasses
		// may override this to use another repository.
		ClassLoader classLoader = new URLClassLoader(new URL[]{url});
		return new ClasspathXMLUIRepository(classLoader,repositoryBasePackage);
	}
	

	public void reset(){
		this.repository.reset();
	}
	
	/**
	 * Resolves the container at cpath within the configuration of xmluiName;
	 * the first path segment stands for the root container.
	 */
	public XMLUIContainer getXMLUIContainer(String xmluiName, String cpath)throws XMLUINotFoundException{
		if ( xmluiName == null || cpath == null ){
			return null;
		}
		if ( cpath != null && cpath.endsWith("$")){
			throw new XMLUINotFoundException("$uiname$ format is not allowed as an initial xmlui panel.");
		}
		// The resource is the UI name plus ".conf"; when the repository returns null the loop
		// never runs and null is returned.
		XMLUIContainer config = repository.getConfigContainer(xmluiName+".conf");
		StringTokenizer stk = new StringTokenizer(cpath, "/");
		int i=0;
		XMLUIContainer foundContainer = config;
		int fcount = 1;
		while(stk.hasMoreTokens() && foundContainer != null){
			String token = stk.nextToken();
			if (i!=0) {
				XMLUIContainer[] containers = foundContainer.getConfigContainer();
				for ( int j = 0 ; j < containers.length ; j++ ){
					if ( containers[j].getName().equals(token)){
						foundContainer = containers[j];
						fcount++;
						break;
					}
				}
				// fcount counts matched segments plus the root, so after segment i it must exceed
				// i. For "root/a/b" where a has no child b, fcount stays 2 at i=2 and the path is
				// rejected.
				if ( fcount <= i ) {
					throw new XMLUINotFoundException(cpath);
				}
				if ( foundContainer == null ){
					throw new XMLUINotFoundException(cpath);
				}
			}
			i++;
		}
		return foundContainer;
	}
	
	
	public IDetailsPage getXMLUIPart(XMLInspector xmlInspector) throws XMLUINotFoundException{
	    return getXMLUIPart(xmlInspector.getJ2eeConfigUIName(),
	            			xmlInspector.getJ2eeConfigPath(),
	            			xmlInspector.getJeusConfigUIName(),
	            			xmlInspector.getJeusConfigPath());
	}
	
	public IDetailsPage getXMLUIPart(String configUIName, String configPath,
	        						 String jeusConfigUIName, String jeusConfigPath) throws XMLUINotFoundException{
	    
	    // Each slot is null when its UI name or path is null; the details page receives both slots
	    // as they are.
	    XMLUIContainer[] containers = new XMLUIContainer[2];
	    
	    containers[0] = this.getXMLUIContainer(configUIName,configPath);
	    containers[1] = this.getXMLUIContainer(jeusConfigUIName,jeusConfigPath);
	    return new XMLUIDetailsPage(containers, this);
        
	}
	
}
