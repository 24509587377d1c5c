/*
 * After base initialization, the text field registers itself by name with the J2EEDDEditor that
 * owns its form, whose container must be an IFormPage.
 */
package daldatix.tool.xmlui.custom;

import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;

import daldatix.tool.xmlui.component.XMLUITextField;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.IFormPage;

public class XMLUITextField2 extends XMLUITextField {
	public void initialize(IManagedForm form) {
		super.initialize(form);
		J2EEDDEditor editor = (J2EEDDEditor)((IFormPage)form.getContainer()).getEditor();
		
        editor.addCustomItem(this.getName(), this);
	}

}
