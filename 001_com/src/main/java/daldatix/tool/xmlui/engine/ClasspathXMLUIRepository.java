/*
 * Loads serialized container definitions as classpath resources under a base path and caches each
 * one by name until reset.
 */
package daldatix.tool.xmlui.engine;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import jeus.tool.xmlui.schema.XMLUIContainer;

public class ClasspathXMLUIRepository
    implements XMLUIRepository
{
    private String basePackage;
    
    private Hashtable  cache;
    
    private ClassLoader classLoader;
    
    public ClasspathXMLUIRepository( ClassLoader classLoader, String basePackage ) {
        // A null base is treated as empty, so the path becomes a slash followed by the name.
        if( basePackage == null )
            basePackage = "";
        this.basePackage = basePackage;        
        this.cache = new Hashtable();
        this.classLoader = classLoader;
    }
    
    public void reset() {
        cache.clear();
    }
    
    public XMLUIContainer getConfigContainer(String name)
    {
        // Failed loads are never cached, so they are retried on every call.
        if( cache.containsKey( name ) ) {
            return (XMLUIContainer)cache.get( name );
        }
        try {
            // With base "ui" and name "web", the resource path is "ui/web".
            InputStream is = classLoader.getResourceAsStream( basePackage + "/" + name );
            try {
                ObjectInputStream ois = new ObjectInputStream( is );
                XMLUIContainer configContainer = (XMLUIContainer)ois.readObject();
                cache.put( name, configContainer );
                return configContainer;
            } finally {
                if( is != null ) is.close();
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }
    
}
