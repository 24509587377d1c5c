/*
 * Holds the editor's shared constants and global settings: descriptor file names, DTD names,
 * integer context-type codes, and mutable static options such as host, login and validation flags.
 * The static methods turn a context-type code into the strings needed to write or label a
 * configuration or deployment descriptor: a DOCTYPE public identifier, a system identifier built
 * from the current DTD_PATH, a main file name and a display description. getContextTypeFromModule
 * and getDeployDDContext can be chained to go from a J2EE ModuleType to its module context code
 * and then to the matching deploy-descriptor code. All state is static, so any assignment to a
 * non-final field is seen by every later call in the same class loader.
 */
package com.renmeno.studio.dd.editor.constant;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * Every member is static, so the class is used only through its name, as a global namespace.
 */
public class WIOParameter {
	
	public static final String XML = "xml";
	public static final String LANG_ENGLISH = "english";
	public static final String LANG_KOREA = "korea";

	
	public static final String SERVLET_HOME_AUTO = "servlet:";
	public static final String WEB_INF = "WEB-INF";
	public static final String META_INF = "META-INF";
	public static final String SOURCE_JAR_AUTO = "ejb:/sourceJar.jar";
	
	public static final String STD_NAMESPACE = "http://java.sun.com/xml/ns/j2ee";
	public static final String JEUS_NAMESPACE= "http://www.tmaxsoft.com/xml/ns/jeus";

	/**
	 * Each prefix equals the matching descriptor file name below with the .xml suffix replaced by
	 * an underscore; compare JEUS_EJB_DD_PREFIX with JEUS_EJB_DD.
	 */
	public static final String JEUS_EAR_DD_PREFIX = "jeus-application-dd_";
	public static final String JEUS_EJB_DD_PREFIX = "jeus-ejb-dd_";
	public static final String JEUS_WEB_DD_PREFIX = "jeus-web-dd_";
	public static final String JEUS_CONNECTOR_DD_PREFIX = "jeus-connector-dd_";
	public static final String JEUS_CLIENT_DD_PREFIX = "jeus-client-dd_";
	
	public static final String JEUS_WS_DD_PREFIX = "jeus-webservices-dd_";
	
	
	/**
	 * Server-specific descriptor file names, counterparts of the standard J2EE names from
	 * STD_EAR_DD on; none of the static methods below return these strings.
	 */
	public static final String JEUS_EAR_DD  = "jeus-application-dd.xml";
	public static final String JEUS_EJB_DD  = "jeus-ejb-dd.xml";
	public static final String JEUS_WEB_DD  = "jeus-web-dd.xml";
	public static final String JEUS_CONNECTOR_DD = "jeus-connector-dd.xml";
	public static final String JEUS_CLIENT_DD = "jeus-client-dd.xml";
	
	public static final String JEUS_WS_DD = "jeus-webservices-dd.xml"; 
	public static final String JEUS_WS_CLIENT_DD = "jeus-webservices-client-dd.xml"; 
	public static final String JEUS_WS_CONFIG_DD = "jeus-webservices-config.xml"; 
	
	
	
	
	/**
	 * Standard J2EE descriptor names, with web services adding a separate RPC mapping file; like
	 * the server-specific names above, no method here returns them.
	 */
	public static final String STD_EAR_DD = "application.xml";
	public static final String STD_EJB_DD = "ejb-jar.xml";
	public static final String STD_WEB_DD = "web.xml";
	public static final String STD_CONNECTOR_DD = "ra.xml";
	public static final String STD_CLIENT_DD = "application-client.xml";
	
	public static final String STD_WS_RPC_DD = "jax-rpc-mapping.xml";
	public static final String STD_WS_DD = "webservices.xml";
	
	

	
	public static final String JEUS_EAR_XSD = "";
	public static final String JEUS_EJB_XSD = "jeus-ejb-dd.xsd";
	public static final String JEUS_WEB_XSD = "jeus-web-dd.xsd";

	public static final String JEUS_CONNECTOR_XSD = "jeus-connector-dd.xsd";
	public static final String JEUS_CLIENT_XSD = "jeus-client-dd.xsd";
	
	public static final String JEUS_WS_XSD = "jeus-webservices-dd.xsd";
	public static final String JEUS_WS_CLIENT_XSD = "jeus-webservices-client-dd.xsd";
	public static final String JEUS_WS_CONFIG_XSD = "jeus-webservices-config.xsd";

	
	/**
	 * Main configuration file names returned by getMainFileName for the system, engine, realm,
	 * JNLP resource and JPS context types.
	 */
	public static final String JEUS_MAIN_XML = "JEUSMain.xml";
	public static final String EJB_MAIN_XML = "EJBMain.xml";
	public static final String SERVLET_MAIN_XML = "WEBMain.xml";
	public static final String JMS_MAIN_XML = "JMSMain.xml";
	public static final String FILE_REALM_XML = "file-realm.xml";	
	public static final String JNLP_MAIN_XML = "JNLPMain.xml";
	public static final String JPS_MAIN_XML = "JPSMain.xml";	
	
	public static final String JPS_RESOURCE_SCHEMA_XML = "JPSConfig.xml";
	/**
	 * Holds the same text as JEUS_CLIENT_DD, so the two constants are interchangeable in
	 * comparisons.
	 */
	public static final String JEUS_CLIENT_DD_XML = "jeus-client-dd.xml";
	
	/**
	 * Aliases of the library ModuleType values; getContextTypeFromModule compares against
	 * ModuleType directly, and these constants are equal to those values.
	 */
	public static final ModuleType MODULE_TYPE_EAR = ModuleType.EAR;
	public static final ModuleType MODULE_TYPE_EJB = ModuleType.EJB;
	public static final ModuleType MODULE_TYPE_CAR = ModuleType.CAR;	
	public static final ModuleType MODULE_TYPE_RAR = ModuleType.RAR;	
	public static final ModuleType MODULE_TYPE_WAR = ModuleType.WAR;
	
	public static final String ACTION_COMMAND_OK = "OK";
	public static final String ACTION_COMMAND_CANCEL = "CANCEL";
	public static final String ACTION_COMMAND_ABORT = "ABORT";
	
	/**
	 * Opening and closing markers that form a pair; the closing one differs only by the inserted
	 * exclamation mark.
	 */
	public static final String STACK_TRACE_PREFIX = "<<__Exception__>>";
	public static final String STACK_TRACE_POSTFIX = "<<__!Exception__>>";
	
	
	public static final String DEFAULT_CONTEXT = "default_context";
	public static final int CONTEXT_LEVEL_DEFAULT = 0;
	
	public static final int CONTEXT_LEVEL_TOP = 1; 
	public static final int CONTEXT_LEVEL_DOMAIN = 10; 
	public static final int CONTEXT_LEVEL_ELEMENT = 20;
	public static final int CONTEXT_LEVEL_ADMIN_UI = 30;
	
	/**
	 * The context levels are sparse, and 21 falls between the element level (20) and the admin UI
	 * level (30), so any numeric ordering places it just after the element level.
	 */
	public static final int CONTEXT_LEVEL_ANALYSIS_ELEMENT = 21;
	
	
	public static final String CONTEXT_DOMAIN_ADMIN = "domain_admin";
	public static final String CONTEXT_DOMAIN_DEPLOY = "domain_deploy";
	
	public static final String CONTEXT_DOMAIN_ANALYSIS = "domain_analysis";
	public static final String CONTEXT_DOMAIN_RELOAD  = "domain_reload";
	
	
	public static final int ADMIN_UI_TAB = 0;
	public static final int ADMIN_UI_WINDOW = 1;
	
	/**
	 * Context-type codes drive every lookup method below and are grouped by range: 0 to 12 for
	 * system and engine areas, the 100s for security, the 200s for pools and connectors, 300s EJB,
	 * 400s web, 500s JMS, 600s JNLP, the 1000s for descriptors and deployment, the 1200s for JPS,
	 * the 2000s for web extras and 3000 for tool settings. The tool option type is the only
	 * negative code (-10). The -1 that the mapping methods return as "no match" equals none of
	 * these constants.
	 */
	public static final int CONTEXT_TYPE_TOOL_OPTION = -10;	
	public static final int CONTEXT_TYPE_DEFAULT = 0;	
	public static final int CONTEXT_TYPE_SYSTEM = 1;	
	public static final int CONTEXT_TYPE_EJB_ENGINE = 2;
	public static final int CONTEXT_TYPE_JMS_ENGINE = 3;
	public static final int CONTEXT_TYPE_WEB_ENGINE = 4;
	public static final int CONTEXT_TYPE_WS_ENGINE = 5;
	
	public static final int CONTEXT_TYPE_SECURITY_CONFIG = 6;
	public static final int CONTEXT_TYPE_SECURITY_REALM = 7;	
	public static final int CONTEXT_TYPE_NODE = 8;
	public static final int CONTEXT_TYPE_ENGINE_CONTAINER = 9;
	public static final int CONTEXT_TYPE_ENGINE_GROUP = 10;	
	public static final int CONTEXT_TYPE_DATASOURCE = 11;
	public static final int CONTEXT_TYPE_DATABASE = 12;
	
	/**
	 * 100 is the top security node, and 101 to 108 are collection and item pairs: users/user,
	 * groups/group, roles/role, acls/acl.
	 */
	public static final int CONTEXT_TYPE_SECURITY = 100;
	public static final int SECURITY_INFO_USERS = 101;
	public static final int SECURITY_INFO_USER = 102;
	public static final int SECURITY_INFO_GROUPS = 103;
	public static final int SECURITY_INFO_GROUP = 104;
	public static final int SECURITY_INFO_ROLES = 105;
	public static final int SECURITY_INFO_ROLE = 106;
	public static final int SECURITY_INFO_ACLS = 107;
	public static final int SECURITY_INFO_ACL = 108;
	
	/**
	 * Each pool or connector kind has a LABEL code one below its item code, e.g. 201 and 202.
	 */
	public static final int CONTEXT_TYPE_DB_CONN_POOL_J_LABEL = 201;
	public static final int CONTEXT_TYPE_DB_CONN_POOL_J = 202;
	public static final int CONTEXT_TYPE_DB_CONN_POOL_W_LABEL = 203;
	public static final int CONTEXT_TYPE_DB_CONN_POOL_W = 204;
	
	public static final int CONTEXT_TYPE_CONNECTOR_INFO_LABEL = 205;
	public static final int CONTEXT_TYPE_CONNECTOR_INFO = 206;
	
	
	public static final int CONTEXT_TYPE_EJB_MODULE = 300;
	public static final int CONTEXT_TYPE_EJB_BEAN = 301;
	
	
	/**
	 * A different code from CONTEXT_TYPE_WEB_CONTEXTGROUP (2000), even though the two names differ
	 * only by an underscore.
	 */
	public static final int CONTEXT_TYPE_WEB_CONTEXT_GROUP = 401;
	public static final int CONTEXT_TYPE_WEB_CONTEXT = 402;
	public static final int CONTEXT_TYPE_WEB_SERVLET = 403;
	public static final int CONTEXT_TYPE_WEB_LISTENER_LABEL = 404;
	public static final int CONTEXT_TYPE_WEB_LISTENER = 405;		
	
	/**
	 * JMS codes alternate label and item from 500 to 507; the topic variants 508 and 509 come
	 * after them and have no label codes of their own.
	 */
	public static final int CONTEXT_TYPE_JMS_CLIENT_LABEL = 500;
	public static final int CONTEXT_TYPE_JMS_CLIENT = 501;		
	public static final int CONTEXT_TYPE_JMS_DSUBSCRIBER_LABEL = 502;
	public static final int CONTEXT_TYPE_JMS_DSUBSCRIBER = 503;		
	public static final int CONTEXT_TYPE_JMS_DESTINATION_LABEL = 504;
	public static final int CONTEXT_TYPE_JMS_DESTINATION_Q = 505;		
	public static final int CONTEXT_TYPE_JMS_CONNECTION_FACTORY_LABEL = 506;
	public static final int CONTEXT_TYPE_JMS_CONNECTION_FACTORY_Q = 507;
	
	public static final int CONTEXT_TYPE_JMS_DESTINATION_T = 508;
	public static final int CONTEXT_TYPE_JMS_CONNECTION_FACTORY_T = 509;
	
	/**
	 * JNLP_RESOURCE (601) has a main file and a DTD, while JNLP (602) gets null from both
	 * identifier lookups and has only a description.
	 */
	public static final int CONTEXT_TYPE_JNLP_RESOURCE = 601;
	public static final int CONTEXT_TYPE_JNLP = 602;		
	
	
	/**
	 * getPublicID, getSystemID and getFileDescription treat these editor-side codes 1000, 1001 and
	 * 1002 exactly like the deploy-side codes 1107, 1108 and 1109.
	 */
	public static final int CONTEXT_TYPE_JEUS_DD = 1000;
	public static final int CONTEXT_TYPE_JEUS_CLIENT_DD = 1001;
	public static final int CONTEXT_TYPE_JEUS_WEB_DD = 1002;
	
	
	/**
	 * DEPLOY_MODULE (1110) sits above the module codes 1100 to 1105, and no method here refers to
	 * it.
	 */
	public static final int DEPLOY_MODULE = 1110;
	public static final int CONTEXT_TYPE_DEPLOY_EJB_MODULE = 1100;
	public static final int CONTEXT_TYPE_DEPLOY_WEB_MODULE = 1101;
	public static final int CONTEXT_TYPE_DEPLOY_CLIENT_MODULE = 1102;
	public static final int CONTEXT_TYPE_DEPLOY_APPLICATION_MODULE = 1103;
	public static final int CONTEXT_TYPE_DEPLOY_RAR_MODULE = 1105;
	
	/**
	 * The bean code 1104 lies between the module codes, so the deploy module codes are not
	 * contiguous: the RAR module is 1105.
	 */
	public static final int CONTEXT_TYPE_DEPLOY_EJB_BEAN = 1104;
	
	public static final int CONTEXT_TYPE_DEPLOY_SERVLET = 1106;
	
	/**
	 * getDeployDDContext returns only 1107, 1108 and 1109 from this group; the RAR (1112) and
	 * application (1113) codes are never among its results.
	 */
	public static final int CONTEXT_TYPE_DEPLOY_JEUS_DD = 1107;
	public static final int CONTEXT_TYPE_DEPLOY_JEUS_CLIENT_DD = 1108;
	public static final int CONTEXT_TYPE_DEPLOY_JEUS_WEB_DD = 1109;
	public static final int CONTEXT_TYPE_DEPLOY_JEUS_RAR_DD = 1112;
	public static final int CONTEXT_TYPE_DEPLOY_JEUS_APPLICATION_DD = 1113;
	
	
	
	
	public static final int CONTEXT_TYPE_DEPLOY_ACTION_APPLICATION = 1120;
	public static final int CONTEXT_TYPE_DEPLOY_ACTION_EJB = 1121;
	public static final int CONTEXT_TYPE_DEPLOY_ACTION_WEB = 1122;
	public static final int CONTEXT_TYPE_DEPLOY_ACTION_CLIENT = 1123;
	public static final int CONTEXT_TYPE_DEPLOY_ACTION_RAR = 1124;

	public static final int CONTEXT_TYPE_JPS_RESOURCE_SCHEMA = 1200;
	public static final int CONTEXT_TYPE_JPS_RULESET = 1201;	
	public static final int CONTEXT_TYPE_JPS_ENGINE = 1203;
	
	public static final int CONTEXT_TYPE_WEB_CONTEXTGROUP = 2000;
	public static final int CONTEXT_TYPE_ERROR_LOG = 2001;	
	public static final int CONTEXT_TYPE_ACCESS_LOG = 2002;
	
	
	public static final int TOOL_SETTING = 3000;

	
	

	
	
	

	
	
	/**
	 * Unlike the codes above, these three values are not final, so an assignment changes them for
	 * every reader.
	 */
	public static int MODULE_RUNNING = 1;
	public static int MODULE_STOP = 2;
	public static int MODULE_FTP = 3;
	
	public static final int DEPLOY_MODE_DIR = 1;
	public static final int DEPLOY_MODE_JAR = 2;
	
	
	public static final String TYPE_EJB_STRING = "ejb";
	public static final String TYPE_SERVLET_STRING = "servlet";
	public static final String TYPE_JMS_STRING = "jms";
	public static final String TYPE_WS_STRING = "ws";
	public static final String TYPE_JPS_STRING = "jps";
			
	
	public static final String WIZARD_KEY = "wizard-key";
	public static final String WIZARD_DEPLOY_KEY = "wizard-deploy-key";
	
	public static final String NODE_CONFIG  = "node";		//nodeConfig
	public static final String NODE_NAME    = "name";		//name attribute
	
	public static final String ENGINE_CONTAINER = "engine-container";		
	public static final String ENGINE_COMMAND = "engine-command";
	
	
	
	
	
	/**
	 * NAME holds the same attribute text as NODE_NAME.
	 */
	public static final String TYPE = "type";		
	public static final String NAME = "name";
	public static final String DATABASE = "database";
	public static final String DATA_SOURCE = "data-source";		
	public static final String EXPORT_NAME = "export-name";
	
	
	public static final String SECURITY_MANAGER_CONFIG  = "security-manager";  
	
	
	/**
	 * DTD file names that getSystemID appends to DTD_PATH.
	 */
	public static final String JEUS_MAIN_DTD  = "jeus-main-config.dtd";
	public static final String EJB_MAIN_DTD   = "ejb-main-config.dtd";
	public static final String SERVLET_MAIN_DTD  = "web-main-config.dtd";
	public static final String JMS_MAIN_DTD    = "jms-main-config.dtd";
	public static final String FILE_REALM_DTD = "file-realm.dtd";		

	
	public static final String JNLP_MAIN_DTD = "jnlp-resource-config.dtd";	
	
	public static final String JEUS_EJB_DD_DTD = "jeus-ejb-dd.dtd";
	public static final String JEUS_CLIENT_DD_DTD = "jeus-client-dd.dtd";
	public static final String JEUS_WEB_DD_DTD = "jeus-web-dd.dtd";

	
	/**
	 * Standard J2EE DTD names for the deploy module codes 1100 to 1103 and 1105, also joined to
	 * DTD_PATH by getSystemID.
	 */
	public static final String APPLICATION_DTD = "application_1_3.dtd";
	public static final String EJB_JAR_DTD = "ejb-jar_2_0.dtd";
	public static final String WEB_WAR_DTD = "web-app_2_3.dtd";
	public static final String APPLICATION_CLIENT_DTD = "application-client_1_3.dtd";
	public static final String RAR_DTD = "connector_1_0.dtd";
	
	
	public static final String JPS_RULESET_DTD = "jps-ruleset.dtd";
	public static final String JPS_RESOURCE_SCHEMA_DTD = "jps-resource-schema.dtd";
	public static final String JPS_MAIN_CONFIG_DTD = "jps-main-config.dtd";
	
	/**
	 * Both start null, so readers must handle null until a value is assigned.
	 */
	public static String LOGIN_NAME = null;
	public static String LOGIN_PASSWORD = null;
	
	/**
	 * Starts null, so a caller must check it before calling run().
	 */
	public static Runnable deployDrawer = null;
	
	/**
	 * Both host forms are kept, and CONNECTED_SYSTEM_HOST_ID picks one of them based on
	 * IS_IP_HOST.
	 */
	public static String HOST_NAME = "localhost";
	public static String HOST_IP = "127.0.0.1";

	public static int FONT_SIZE = 13;
	public static String FONT = "gulim";

	
	/**
	 * Returns HOST_IP when IS_IP_HOST is true and HOST_NAME otherwise. It reads the fields at call
	 * time, so with the defaults (false) it yields localhost until someone assigns new values.
	 */
	public static String CONNECTED_SYSTEM_HOST_ID(){
		if(IS_IP_HOST) return HOST_IP;
		else
			return HOST_NAME;
	}	
	
	public static String LOCALHOST_NAME = "localhost";
	
	public static boolean IS_LOCAL = true;
	public static boolean IS_IP_HOST = false;
	
	/**
	 * Validation switches that no method here reads; they start with validation off and order
	 * checking ignored.
	 */
	public static boolean XML_VALIDATION = false;
	public static boolean LOCAL_DTD_VALIDATION = false;
	public static boolean IGNORE_ORDER_VALIDATE = true;
	
	public static final String DTD_PATH_DEFAULT = "http://dtd.example/jeus/dtd/4.0/";	
	/**
	 * getSystemID reads this on every call, so reassigning it redirects each later system
	 * identifier. Because getSystemID appends file names with no separator in between, any new
	 * value must end in a slash, as the default does.
	 */
	public static String DTD_PATH = DTD_PATH_DEFAULT;

	public static boolean GENERATE_SAVE_BACKUP = false;
	
	public static boolean FORCED_DTD = false;
	
	/**
	 * Boot and reload switches that none of the methods here read.
	 */
	public static boolean IS_DYNAMIC_BOOT = false;
	public static boolean IS_XML_BOOT = true;
	public static boolean IS_EJB_RELOAD_FAST = false;
	
	public static int NODE_CONNECT_TIMEOUT = 5000;
	
	/**
	 * Maps a context-type code to a DOCTYPE public identifier through an if-else chain checked in
	 * order. Each editor and deploy descriptor pair shares one branch, and both security codes
	 * (100 and 7) give the same identifier. JNLP (602) returns null. Any code not listed, such as
	 * the bean code 301, falls through to a fixed placeholder string, so a caller cannot detect an
	 * unknown type by testing for null.
	 */
	public static String getPublicID(int j2eeType){
		if(j2eeType == CONTEXT_TYPE_SYSTEM){
			return "-//Tmax Soft, Inc.//DTD JEUS Main Config 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_EJB_ENGINE ){
			return "-//Tmax Soft, Inc.//DTD EJB Main Config 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_WEB_ENGINE){
			return "-//Tmax Soft., Inc.//DTD WEB Main Config 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_JMS_ENGINE){
			return "-//Tmax Soft, Inc.//DTD JMS Main Config 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_SECURITY){
			return "-//Tmax Soft, Inc.//DTD File Realm 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_SECURITY_REALM){
			return "-//Tmax Soft, Inc.//DTD File Realm 4.0//EN";	
		}else if(j2eeType == CONTEXT_TYPE_JNLP_RESOURCE){
			return "-//Tmax Soft, Inc.//DTD JNLP Resource Config 4.0//EN";				
		}else if(j2eeType == CONTEXT_TYPE_JNLP){		
			// This is null, not the placeholder; getSystemID also returns null for this code, so a
			// caller writing a DOCTYPE must handle both outcomes.
			return null;
		}else if(j2eeType == CONTEXT_TYPE_JEUS_DD || j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_DD){
			return "-//Tmax Soft, Inc.//DTD JEUS EJB Deployment Info 4.0//EN";			
		}else if(j2eeType == CONTEXT_TYPE_JEUS_CLIENT_DD || j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_CLIENT_DD){
			return "-//Sun Microsystems, Inc.//DTD JEUS Application Client 4.0//EN";		
		}else if(j2eeType == CONTEXT_TYPE_JEUS_WEB_DD || j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_WEB_DD){
			return "-//Tmax Soft., Inc.//DTD JEUS WEB Deployment Info 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_TOOL_OPTION){
			return "-//Tmax Soft., Inc.//DTD JEUS Tool Option 4.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_APPLICATION_MODULE){
			return "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_EJB_MODULE){
			return "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_WEB_MODULE){
			return "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_CLIENT_MODULE){
			return "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN";		
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_RAR_MODULE){
			return "-//Sun Microsystems, Inc.//DTD Connector 1.0//EN";	
			
		//JPS
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_RESOURCE_SCHEMA){  
			return "-//Tmax Soft., Inc.//DTD Jeus Personalization Server Schema Info.//EN";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_RULESET){
			return "-//Tmax Soft., Inc.//DTD Jeus Personalization Server RuleSet.//EN";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_ENGINE){
			return "-//Tmax Soft, Inc.//DTD Jeus Personalization Server Config.//EN";			
		}else
			return "public id";
	}	
	
	
	/**
	 * Builds a system identifier by putting DTD_PATH in front of the DTD file name for the code.
	 * Its branches cover the same codes as getPublicID, with the same null for JNLP and a fixed
	 * placeholder string for anything else. For example, CONTEXT_TYPE_EJB_ENGINE (2) gives
	 * DTD_PATH followed by ejb-main-config.dtd.
	 */
	public static String getSystemID(int j2eeType){
		if(j2eeType == CONTEXT_TYPE_SYSTEM){
			return WIOParameter.DTD_PATH +WIOParameter.JEUS_MAIN_DTD;
		}else if(j2eeType == CONTEXT_TYPE_EJB_ENGINE){
			return WIOParameter.DTD_PATH+WIOParameter.EJB_MAIN_DTD;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_WEB_ENGINE ){
			return WIOParameter.DTD_PATH+WIOParameter.SERVLET_MAIN_DTD;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JMS_ENGINE ){
			return WIOParameter.DTD_PATH+WIOParameter.JMS_MAIN_DTD;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY){
			return WIOParameter.DTD_PATH+WIOParameter.FILE_REALM_DTD;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY_REALM){
	    	return WIOParameter.DTD_PATH+WIOParameter.FILE_REALM_DTD;	
		}else if(j2eeType == CONTEXT_TYPE_JNLP_RESOURCE){
			return WIOParameter.DTD_PATH+WIOParameter.JNLP_MAIN_DTD;		
		}else if(j2eeType == CONTEXT_TYPE_JNLP){
			return null;
		}else if(j2eeType == CONTEXT_TYPE_JEUS_DD || j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_DD){
			return DTD_PATH+JEUS_EJB_DD_DTD;
		}else if(j2eeType == CONTEXT_TYPE_JEUS_CLIENT_DD|| j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_CLIENT_DD){
			return DTD_PATH+JEUS_CLIENT_DD_DTD;
		}else if(j2eeType == CONTEXT_TYPE_JEUS_WEB_DD|| j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_WEB_DD){
			return DTD_PATH+JEUS_WEB_DD_DTD;			
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_APPLICATION_MODULE){
			return WIOParameter.DTD_PATH+WIOParameter.APPLICATION_DTD;
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_EJB_MODULE){
			return WIOParameter.DTD_PATH+WIOParameter.EJB_JAR_DTD;
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_WEB_MODULE){
			return WIOParameter.DTD_PATH+WIOParameter.WEB_WAR_DTD;
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_CLIENT_MODULE){
			return WIOParameter.DTD_PATH+WIOParameter.APPLICATION_CLIENT_DTD;
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_RAR_MODULE){
			return WIOParameter.DTD_PATH+WIOParameter.RAR_DTD;
		}else if(j2eeType == CONTEXT_TYPE_TOOL_OPTION){
			// The only DTD name in this method that is written as a literal rather than taken from
			// a constant.
			return WIOParameter.DTD_PATH+"tool-option.dtd";
			
		//JPS
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_RESOURCE_SCHEMA){
			return WIOParameter.DTD_PATH+WIOParameter.JPS_RESOURCE_SCHEMA_DTD;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_RULESET ){
			return WIOParameter.DTD_PATH+WIOParameter.JPS_RULESET_DTD;
		}else if( j2eeType ==  WIOParameter.CONTEXT_TYPE_JPS_ENGINE ){
			return WIOParameter.DTD_PATH+WIOParameter.JPS_MAIN_CONFIG_DTD;
		}else
			return "system id";	
	}


	/**
	 * Returns the main configuration file name for the system, EJB, web and JMS engines, both
	 * security codes, the JNLP resource, and two JPS codes. Every other code, including all
	 * descriptor codes and the JPS ruleset (1201), goes to getFileDescription. The result may
	 * therefore be display text rather than a file name: CONTEXT_TYPE_DEPLOY_WEB_MODULE (1101)
	 * yields WEB War DD, and an unknown code yields the description fallback.
	 */
	public static String getMainFileName(int j2eeType){
		if(j2eeType == CONTEXT_TYPE_SYSTEM){
			return WIOParameter.JEUS_MAIN_XML;
		}else if(j2eeType == CONTEXT_TYPE_EJB_ENGINE){
			return WIOParameter.EJB_MAIN_XML;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_WEB_ENGINE ){
			return WIOParameter.SERVLET_MAIN_XML;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JMS_ENGINE){
			return WIOParameter.JMS_MAIN_XML;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY){
			return WIOParameter.FILE_REALM_XML;
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY_REALM){
			return WIOParameter.FILE_REALM_XML;	
		}else if(j2eeType == CONTEXT_TYPE_JNLP_RESOURCE){
			return WIOParameter.JNLP_MAIN_XML;			
			
		//JPS
		}else if(j2eeType == CONTEXT_TYPE_JPS_ENGINE){
			return WIOParameter.JPS_MAIN_XML;
		}else if(j2eeType == CONTEXT_TYPE_JPS_RESOURCE_SCHEMA){
			return WIOParameter.JPS_RESOURCE_SCHEMA_XML;
		}else{
			return getFileDescription(j2eeType);
		}
			
	}	
	
	/**
	 * Gives a display label for a code through the same ordered chain of checks. Unlike the
	 * identifier lookups, it gives CONTEXT_TYPE_JNLP a real label, and it gives the two security
	 * codes different labels. Any other code gets a fallback that begins with a space; for
	 * example, 301 yields " a file" including that leading space.
	 */
	public static String getFileDescription(int j2eeType){
		if(j2eeType == CONTEXT_TYPE_SYSTEM){
			return "Jeus System Config";
		}else if(j2eeType == CONTEXT_TYPE_EJB_ENGINE){
			return "EJB Main Config";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_WEB_ENGINE ){
			return "WEB Main Config";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JMS_ENGINE){
			return "JMS Main Config";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY){
			return "Security Config";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_SECURITY_REALM){
			return "File Realm";
		}else if(j2eeType == CONTEXT_TYPE_JNLP_RESOURCE){
			return "JNLP Resource Config";	
		}else if(j2eeType == CONTEXT_TYPE_JNLP){
			return "JNLP Description";
		}else if(j2eeType == CONTEXT_TYPE_JEUS_DD|| j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_DD){
			return "JEUS EJB DD";
		}else if(j2eeType == CONTEXT_TYPE_JEUS_CLIENT_DD|| j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_CLIENT_DD){
			return "JEUS CLIENT DD";
		}else if(j2eeType == CONTEXT_TYPE_JEUS_WEB_DD|| j2eeType == CONTEXT_TYPE_DEPLOY_JEUS_WEB_DD){
			return "JEUS WEB DD";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_APPLICATION_MODULE){
			return "JEUS Appplication DD";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_EJB_MODULE){
			return "EJB Jar DD";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_WEB_MODULE){
			return "WEB War DD";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_CLIENT_MODULE){
			return "Application Client DD";
		}else if(j2eeType == CONTEXT_TYPE_DEPLOY_RAR_MODULE){
			return "Connector RAR DD";
		}else if(j2eeType == CONTEXT_TYPE_TOOL_OPTION){
			return "Tool Option Config";
			
		//JPS	
		}else if(j2eeType == CONTEXT_TYPE_JPS_RESOURCE_SCHEMA){
			return "JPS Resource Schema";
		}else if(j2eeType == CONTEXT_TYPE_JPS_RULESET){
			return "JPS Ruleset";
		}else if( j2eeType == WIOParameter.CONTEXT_TYPE_JPS_ENGINE ){
			return "JPS Main Config";
			
		}else
			return " a file";
	}
	
	/**
	 * Maps a deploy module code to its deploy-descriptor code: 1100 goes to 1107, 1101 to 1109 and
	 * 1102 to 1108. RAR (1105), application (1103) and any other code give -1. Since -1 matches no
	 * defined code, callers must test for it before passing the result on, or the lookup methods
	 * will return their placeholder fallbacks.
	 */
	public static int getDeployDDContext(int dtdOfModule){
		
		if(dtdOfModule == WIOParameter.CONTEXT_TYPE_DEPLOY_EJB_MODULE)
			return WIOParameter.CONTEXT_TYPE_DEPLOY_JEUS_DD;
		else if(dtdOfModule == WIOParameter.CONTEXT_TYPE_DEPLOY_WEB_MODULE)
			return WIOParameter.CONTEXT_TYPE_DEPLOY_JEUS_WEB_DD;
		else if(dtdOfModule == WIOParameter.CONTEXT_TYPE_DEPLOY_RAR_MODULE)
			return -1;
		else if(dtdOfModule == WIOParameter.CONTEXT_TYPE_DEPLOY_CLIENT_MODULE)
			return WIOParameter.CONTEXT_TYPE_DEPLOY_JEUS_CLIENT_DD;
		else
			return -1;
	}
	
	/**
	 * Converts a J2EE deployment ModuleType to its deploy module code: EAR gives 1103, EJB 1100,
	 * WAR 1101, CAR 1102, RAR 1105, and anything else -1. The argument must not be null, because
	 * equals is called on it. Chained with getDeployDDContext, a WAR module gives 1101 and then
	 * 1109.
	 */
	public static int getContextTypeFromModule(ModuleType moduleType){
		if(moduleType.equals(ModuleType.EAR)){
			return WIOParameter.CONTEXT_TYPE_DEPLOY_APPLICATION_MODULE;
		}else if(moduleType.equals(ModuleType.EJB)){
			return WIOParameter.CONTEXT_TYPE_DEPLOY_EJB_MODULE;
		}else if(moduleType.equals(ModuleType.WAR)){
			return WIOParameter.CONTEXT_TYPE_DEPLOY_WEB_MODULE;
		}else if(moduleType.equals(ModuleType.CAR)){
			return WIOParameter.CONTEXT_TYPE_DEPLOY_CLIENT_MODULE;
		}else if(moduleType.equals(ModuleType.RAR)){
			return WIOParameter.CONTEXT_TYPE_DEPLOY_RAR_MODULE;
		}else
			return -1;
	}
	
}
