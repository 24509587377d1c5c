/*
 * Resource bundle backed by the Properties given at construction; a missing key yields the key
 * itself in upper case rather than a MissingResourceException.
 */
package com.renmeno.studio.dd.editor.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

public class MessageResourceBundle extends ResourceBundle {

    private Properties props;

    public Enumeration getKeys() {
        return props.keys();
    }

    protected Object handleGetObject(String key) {
        return props.getProperty(key, key.toUpperCase());
    }

    public MessageResourceBundle(Properties props) {
        this.props = props;
    }

}
