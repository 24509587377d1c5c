/*
 * Shared constants for the descriptor editor: boolean and language strings, Swing look-and-feel
 * class names, aliases for the deployment API module types, standard and vendor descriptor file
 * names with their schema names, archive directory names, dialog command names and stack-trace
 * markers. Every value is set when the interface is initialized, and the directory paths built
 * with the separator depend on the host operating system.
 */
package com.renmeno.studio.dd.editor;

import javax.enterprise.deploy.shared.ModuleType;

public interface Constants {

	/**
	 * Read once from the JVM property when the interface is initialized, so every path built from
	 * it below uses the host's separator, "/" on Unix and "\" on Windows.
	 */
	public final static String FS = System.getProperty("file.separator"); // / Operating System File Separator

	/**
	 * Only the first character of the property is kept.
	 */
	public final static char FS_CHAR = FS.charAt(0); /// Operating System File separator
	
	/**
	 * Lowercase, matching what Boolean.toString produces, so Boolean.parseBoolean reads these
	 * values back.
	 */
	public final static String TRUEV = "true";
	
	public final static String FALSEV = "false";
	
	public final static String XML = "xml";
	
	public final static String LANG_ENGLISH = "english";
	
	public final static String LANG_JAPANESE = "japanese";
	
	public final static String LANG_CHINESE = "chinese"; 

	public final static String LANG_KOREA = "korea";

	/**
	 * Fully qualified class names of Swing look-and-feel implementations; the Windows one is only
	 * usable on Windows hosts.
	 */
	public final static String CLASS_LOOKANDFEEL_MODIF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	
	public final static String CLASS_LOOKANDFEEL_METAL = "javax.swing.plaf.metal.MetalLookAndFeel";
	
	public final static String CLASS_LOOKANDFEEL_WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	/**
	 * Aliases of the javax.enterprise.deploy module type constants; they hold the same references,
	 * so identity comparison with ModuleType's own fields works.
	 */
	public final static ModuleType MODULE_TYPE_EAR = ModuleType.EAR;
	
	public final static ModuleType MODULE_TYPE_EJB = ModuleType.EJB;
	
	public final static ModuleType MODULE_TYPE_CAR = ModuleType.CAR;
	
	public final static ModuleType MODULE_TYPE_RAR = ModuleType.RAR;

	public final static ModuleType MODULE_TYPE_WAR = ModuleType.WAR;
	
	public final static String LOCALHOST_NAME = "localhost";
	
	public final static String LOCALHOST_ADDRESS = "127.0.0.1";
	
	/**
	 * Vendor descriptor file names; each pairs with a STD_ name below, for example the web one
	 * with web.xml.
	 */
	public final static String JEUS_EAR_DD = "jeus-application-dd.xml";
	
	public final static String JEUS_EJB_DD = "jeus-ejb-dd.xml";

	public final static String JEUS_WEB_DD = "jeus-web-dd.xml";

	public final static String JEUS_CONNECTOR_DD = "jeus-connector-dd.xml";

	public final static String JEUS_CLIENT_DD = "jeus-client-dd.xml";
	
	public final static String JEUS_WS_DD = "jeus-webservices-dd.xml";

	public final static String JEUS_WS_CLIENT_DD = "jeus-webservices-client-dd.xml";

	public final static String JEUS_WS_CONFIG_DD = "jeus-webservices-config.xml";
		
	public final static String STD_EAR_DD = "application.xml";
	
	public final static String STD_EJB_DD = "ejb-jar.xml";

	public final static String STD_WEB_DD = "web.xml";

	public final static String STD_WS_DD = "webservices.xml";
	
	public final static String STD_CONNECTOR_DD = "ra.xml";

	public final static String STD_CLIENT_DD = "application-client.xml";

	public final static String STD_WS_RPC_DD = "jax-rpc-mapping.xml";

	/**
	 * Schema names for the vendor descriptors, each being the matching descriptor name with .xsd
	 * in place of .xml.
	 */
	public final static String JEUS_EAR_XSD = "jeus-application-dd.xsd";
	
	public final static String JEUS_EJB_XSD = "jeus-ejb-dd.xsd";

	public final static String JEUS_WEB_XSD = "jeus-web-dd.xsd";

	public final static String JEUS_CONNECTOR_XSD = "jeus-connector-dd.xsd";

	public final static String JEUS_CLIENT_XSD = "jeus-client-dd.xsd";
	
	public final static String JEUS_WS_XSD = "jeus-webservices-dd.xsd";

	public final static String JEUS_WS_CLIENT_XSD = "jeus-webservices-client-dd.xsd";

	public final static String JEUS_WS_CONFIG_XSD = "jeus-webservices-config.xsd";
	
	public final static String DIR_APP_INF = "APP-INF";
	
	/**
	 * Built with FS, so this is "APP-INF/classes" on Unix and "APP-INF\classes" on Windows; the
	 * WEB-INF paths below follow the same rule.
	 */
	public final static String DIR_APP_INF_CLASSES = DIR_APP_INF + FS + "classes";
	
	public final static String DIR_APP_INF_LIB = DIR_APP_INF + FS + "lib";
	
	public final static String DIR_META_INF = "META-INF";
	
	public final static String DIR_WEB_INF = "WEB-INF";
	
	public final static String DIR_WEB_INF_CLASSES = DIR_WEB_INF + FS + "classes";
	
	public final static String DIR_WEB_INF_LIB = DIR_WEB_INF + FS + "lib";
	
	public final static String ACTION_COMMAND_OK = "Ok";
	
	public final static String ACTION_COMMAND_CANCEL = "Cancel";
	
	public final static String ACTION_COMMAND_NEXT = "Next";

	public final static String ACTION_COMMAND_BACK = "Back";

	public final static String ACTION_COMMAND_FINISH = "Finish";

	/**
	 * Marker pair placed around stack-trace text; the closing marker differs only by the "!" after
	 * the opening brackets.
	 */
	public final static String STACK_TRACE_PREFIX = "<<__Exception__>>";
	
	public final static String STACK_TRACE_POSTFIX = "<<__!Exception__>>";
}
