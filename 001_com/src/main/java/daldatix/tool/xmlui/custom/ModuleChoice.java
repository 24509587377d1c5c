/*
 * Fills a choice control with one list of module entries from the "EAR_Inspector" of the selected
 * descriptor node, and moduleType chooses which list. setModuleType must run before addItems,
 * which calls equals on it.
 */
package daldatix.tool.xmlui.custom;

import com.renmeno.studio.dd.editor.editors.pages.DescriptorEditPage;
import com.renmeno.studio.dd.editor.editors.pages.DescriptorMasterBlock;
import com.renmeno.studio.dd.editor.inspector.module.EARInspector;

import java.util.Hashtable;
import java.util.Vector;

import daldatix.tool.xmlui.component.XMLUIChoice;

public class ModuleChoice extends XMLUIChoice {
	String moduleType ;
	@Override
	protected void addItems() {
		DescriptorEditPage editPage = (DescriptorEditPage) getManagedForm()
				.getContainer();
		DescriptorMasterBlock block = editPage
				.getDescriptorMasterBlock();
		Hashtable introspect = block.getSelectionInspector();
		// With no inspector table or no EAR inspector, the method returns early and the combo
		// keeps its current items.
		if (introspect == null) return;
		EARInspector earInspector = (EARInspector) introspect
				.get("EAR_Inspector");
		if (earInspector == null) return;
		
		Vector v = null;
		if (moduleType.equals("ejb"))
			v = earInspector.getEJB();
		else if (moduleType.equals("web-uri"))
			v = earInspector.getWeb();
		else if (moduleType.equals("context-root"))
			v = earInspector.getWebContextRoot();
		else if (moduleType.equals("connector"))
			v = earInspector.getConnector();
		else if (moduleType.equals("java"))
			v = earInspector.getJava();
		// An unmatched module type leaves v null, so no items are set.
		if (v != null) {
			String[] items = new String[v.size()];
			v.toArray(items);
			combo.setItems(items);
		}
	
	}
	public void setModuleType(String moduleType){
		this.moduleType = moduleType;
	}
	
}
