package com.renmeno.studio.template.util;

import com.renmeno.studio.template.TemplatePlugin;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeConstants;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Configures the Velocity singleton once, then renders templates by name into a caller's writer.
 */
public class TemplateUtil {

	static Properties properties;
	
	
	/**- Merges a Velocity template with the context 
	 * 
	 * @param temp			This is the template filename
	 * @param ctx			This is the VelocityContext
	 * @param writer		This is the Writer to write the merged template
	 * 
	 * @throws Exception
	 */
	public static void merge(String temp, VelocityContext ctx, Writer writer) throws Exception{

		// Velocity.init runs on the first call that succeeds; later calls reuse that configuration.
		if ( properties == null ){

			properties = new Properties();
			// Template names such as "jeus-ejb-dd.xml.vm6" are relative to the plugin's
			// "templates" folder. It is resolved to a file-system URL so the file resource loader
			// can read it.
			URL url = TemplatePlugin.getDefault().find(new Path("templates"));
			try {
				url = Platform.resolve(url);
			} catch (IOException e) {
				e.printStackTrace();
			}

			properties.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, url.getFile());
			// Templates are read as UTF-8, and Velocity's own logging is discarded.
			properties.setProperty(RuntimeConstants.OUTPUT_ENCODING, "utf-8");
			properties.setProperty(RuntimeConstants.INPUT_ENCODING, "utf-8");
			properties.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, "org.apache.velocity.runtime.log.NullLogSystem");
			try {
				Velocity.init(properties);
			} catch (Exception e) {
				// Not configured: the next call tries again.
				properties = null;
				throw e;
			}
		}
		// Velocity throws if no template of that name exists under the loader path; callers catch
		// the exception.
		Template vm = Velocity.getTemplate(temp);
		vm.merge(ctx, writer);
	}
	
}
