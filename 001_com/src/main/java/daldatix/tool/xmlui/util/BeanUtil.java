/*
 * Copies string values from a Properties map into an object's JavaBean properties. Properties are
 * found by introspection, and each value is converted to the setter's parameter type before the
 * setter is called. The main method is a small demo that fills a container's name, minOccurs and
 * layOut from literal strings and prints them back.
 */
package daldatix.tool.xmlui.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Properties;

import jeus.tool.xmlui.schema.XMLUIContainer;

public class BeanUtil {
    @SuppressWarnings("unchecked")
	public static boolean setProperties(Object obj, Properties props) {
		
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();
			for (int i=0; i<propDescs.length; i++) {
				PropertyDescriptor desc = propDescs[i];
				
				if(props.containsKey(desc.getName())) {
					Method writeMethod = desc.getWriteMethod();
					
					if(writeMethod != null) {
						Class type = desc.getPropertyType();
						String prop = props.getProperty(desc.getName());
						
						Object value = null;
						
						// Only int, float, double, boolean (primitive or boxed) and String are
						// converted. Properties of any other type leave value null and are
						// skipped. Boolean parsing gives true only for "true" in any case, so
						// "yes" sets false.
						if(type.equals(Integer.class) || type.equals(int.class))    value = new Integer(prop);
						else if(type.equals(Float.class) || type.equals(float.class)) value = new Float(prop);
						else if(type.equals(Double.class) || type.equals(double.class)) value = new Double(prop);
						else if(type.equals(Boolean.class) || type.equals(boolean.class)) value = new Boolean(prop);
						else if(type.equals(String.class)) value = prop;
						
						if(value != null) {
							writeMethod.invoke(obj, new Object[]{value});
						}
					}
				}
			}
			
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void main(String[] args) throws Exception {
		
		XMLUIContainer container = new XMLUIContainer();
		
		Properties props = new Properties();
		props.put("name", "myContainer");
		props.put("minOccurs", "1");
		props.put("layOut", "flat");
		
		setProperties(container, props);
		
		System.out.println(container.getName());
		System.out.println(container.getMinOccurs());
		System.out.println(container.getLayOut());
	}
}
