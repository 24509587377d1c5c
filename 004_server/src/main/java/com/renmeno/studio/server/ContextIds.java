/*
 * Constant help-context ids for the server plugin's property UI, each a fixed string sharing one
 * prefix and differing in a three-digit suffix.
 */
package com.renmeno.studio.server;

/**
 * A listing of the Web Help Ids for the Server plugin.
 * 
 */
public class ContextIds {
    /**
     * ServerAdministrationEditorSection registers this id on its section composite through the
     * workbench help system, so help requested from that composite resolves to it.
     */
    public static final String SERVER_PROPERTY = "com.renmeno.studio.server.000";
    
    public static final String SERVER_PROPERTY_NODENAME = "com.renmeno.studio.server.001";
    
    public static final String SERVER_PROPERTY_WEBHOME = "com.renmeno.studio.server.002";
    
    public static final String SERVER_PROPERTY_USERNAME = "com.renmeno.studio.server.003";
    
    public static final String SERVER_PROPERTY_PASSWORD = "com.renmeno.studio.server.004";
    
    public static final String SERVER_PROPERTY_CLASSLOADER = "com.renmeno.studio.server.005";
    
    public static final String SERVER_PROPERTY_DEBUG = "com.renmeno.studio.server.006";
    
    public static final String SERVER_PROPERTY_BASEPORT = "com.renmeno.studio.server.007";
    
    public static final String SERVER_PROPERTY_HTTPPORT = "com.renmeno.studio.server.008";
    
    public static final String SERVER_PROPERTY_VMPARMS = "com.renmeno.studio.server.009";
    
    public static final String SERVER_PROPERTY_DEBUGPORT = "com.renmeno.studio.server.010";
    
    public static final String SERVER_PROPERTY_PROVIDERURL = "com.renmeno.studio.server.011";

}
