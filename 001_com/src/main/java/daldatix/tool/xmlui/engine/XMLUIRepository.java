/*
 * Supplies configuration containers by resource name; the engine delegates reset to it.
 */
package daldatix.tool.xmlui.engine;

import jeus.tool.xmlui.schema.XMLUIContainer;

public interface XMLUIRepository  {
	public XMLUIContainer getConfigContainer(String res);
	public void reset();
}
