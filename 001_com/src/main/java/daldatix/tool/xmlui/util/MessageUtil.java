/*
 * Resolves display messages through the engine's resource bundle. Only keys prefixed with
 * "message:" are looked up: the prefix is stripped, the bundle pattern is fetched, and it is
 * optionally formatted with MessageFormat. In every other case a default message is returned, or
 * the key if the default is null.
 */
package daldatix.tool.xmlui.util;

import java.text.MessageFormat;

import daldatix.tool.xmlui.engine.XMLUIEngine;

public class MessageUtil {
	
	/**
	 * The default is the key without its prefix. For example, "message:title" falls back to
	 * "title" when the lookup fails.
	 */
	public static String getMessage(XMLUIEngine engine, String key) {
		
		String defaultMsg = key;
		
		if(defaultMsg.startsWith("message:")) defaultMsg = defaultMsg.substring(8);
			
		return getMessage(engine, key, new String[]{}, defaultMsg);
	}

	public static String getMessage(XMLUIEngine engine, String key, String defaultMsg) {
		return getMessage(engine, key, new String[]{}, defaultMsg);
	}

	public static String getMessage(XMLUIEngine engine, String key, String[] args, String defaultMsg) {  
		
		if(key.startsWith("message:")){
			
			key = key.substring(8);
			
			// 리소스 번들이 없으면 기본 메시지(없으면 키)를 돌려준다.
			if(engine == null || engine.getResourceBundle() == null) return (defaultMsg == null)?key:defaultMsg;
			
			try {
    			String pattern = engine.getResourceBundle().getString(key);
    			// A pattern equal to the upper-cased key counts as a missing entry. For example,
    			// key "title" mapping to "TITLE" yields the default instead.
    			if(key.toUpperCase().equals(pattern)) return (defaultMsg == null)?key:defaultMsg;
    			else {
    				if(args == null || args.length == 0) {
    					
    					return pattern;
    				} else {
    					// With args {"x"} and the pattern "Hello {0}", the result is "Hello x".
    					return MessageFormat.format(pattern, (Object[])args);
    				}
    			}
    		} catch(Exception e) { return (defaultMsg == null)?key:defaultMsg; }
		} else {
			return (defaultMsg == null)?key:defaultMsg;
		}
	}
	
	/**
	 * The full key, prefix included, is the default. A failed lookup of "message:title" therefore
	 * returns "message:title".
	 */
	public static String getMessage(XMLUIEngine engine, String key, String[] args) {
		return getMessage(engine, key, args, key);
	}
}
