/*
 * Checks MessageUtil.getMessage. Text with the "message:" prefix is a key looked up in the
 * engine's resource bundle. With no bundle set, or with a missing key, the key after the prefix
 * comes back. Text without the prefix is returned unchanged. Arguments fill the message's
 * placeholders.
 */
package daldatix.tool.xmlui.util;

import static org.junit.Assert.assertEquals;

import com.renmeno.studio.dd.editor.util.MessageResourceBundle;

import java.util.Properties;

import daldatix.tool.xmlui.engine.XMLUIEngine;

import org.junit.Test;

public class MessageUtilTest {

	@Test
	public void messageKeysAreLookedUpWithTheirDefaultsAsFallback() {
		XMLUIEngine engine = new XMLUIEngine("base", true);
		assertEquals("xmlui.ok", MessageUtil.getMessage(engine, "message:xmlui.ok"));

		Properties references = new Properties();
		references.setProperty("xmlui.ok", "OK");
		references.setProperty("bean.count", "{0} beans");
		engine.setResourceBundle(new MessageResourceBundle(references));

		assertEquals("OK", MessageUtil.getMessage(engine, "message:xmlui.ok"));
		// "{0} beans" with the argument "3" gives "3 beans".
		assertEquals("3 beans", MessageUtil.getMessage(engine, "message:bean.count", new String[] { "3" }));
		assertEquals("xmlui.none", MessageUtil.getMessage(engine, "message:xmlui.none"));
		assertEquals("Plain Name", MessageUtil.getMessage(engine, "Plain Name"));
	}
}
