/*
 * Fills a choice control with class names from an EJB inspector of the selected descriptor node.
 * beanType picks which inspector is read from the master block's inspector table, and fieldType
 * picks which of its lists is shown. Both setters must run before addItems, which calls equals on
 * both fields.
 */
package daldatix.tool.xmlui.custom;

import com.renmeno.studio.dd.editor.editors.pages.DescriptorEditPage;
import com.renmeno.studio.dd.editor.editors.pages.DescriptorMasterBlock;
import com.renmeno.studio.dd.editor.inspector.module.EJBInspector;

import java.util.Hashtable;
import java.util.Vector;

import daldatix.tool.xmlui.component.XMLUIChoice;

public class ClassChoice extends XMLUIChoice {
	private String beanType;
	private String fieldType;

	@Override
	protected void addItems() {
		DescriptorEditPage editPage = (DescriptorEditPage) getManagedForm()
				.getContainer();
		DescriptorMasterBlock block = editPage.getDescriptorMasterBlock();
		Hashtable introspect = block.getSelectionInspector();

		// Only "entity", "session" and "message_driven" select an inspector; any other bean type
		// leaves ejbInspector as it was.
		if (beanType.equals("entity"))
			ejbInspector = (EJBInspector) introspect.get("Entity_Bean_Inspector");
		else if (beanType.equals("session"))
			ejbInspector = (EJBInspector) introspect.get("Session_Bean_Inspector");
		else if (beanType.equals("message_driven"))
			ejbInspector = (EJBInspector) introspect.get("Message_Driven_Bean_Inspector");
		Vector v = null;
		if (ejbInspector != null) {
			if (fieldType.equals("ejb-class"))
				v = ejbInspector.getEjbClass();
			else if (fieldType.equals("home"))
				v = ejbInspector.getHome();
			else if (fieldType.equals("remote"))
				v = ejbInspector.getRemote();
			else if (fieldType.equals("local-home"))
				v = ejbInspector.getLocalHome();
			else if (fieldType.equals("local"))
				v = ejbInspector.getLocal();
			// An unknown field type or a null list leaves the combo items untouched.
			if (v != null) {
				String[] items = new String[v.size()];
				v.toArray(items);
				combo.setItems(items);
			}
		}
	}

	EJBInspector ejbInspector = null;

	public void setBeanType(String type) {
		this.beanType = type;
	}

	public void setFieldType(String type) {
		this.fieldType = type;
	}
}
