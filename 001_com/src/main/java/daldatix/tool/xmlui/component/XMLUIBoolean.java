/*
 * Checkbox editor for one boolean XML value. update and refreshUI set the box from the element's
 * value or the default. getValue writes an element only when the state differs from the default.
 * Any user toggle marks the form dirty.
 */
package daldatix.tool.xmlui.component;

import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLUIBoolean extends XMLUIComponent {
    protected Button button;

    public XMLUIBoolean() {
    }

    public void setEnabled(boolean b) {
        if (button != null) {
            button.setEnabled(b);
        }
    }

    /**
     * value 를 초기상태로 돌린다.
     */
    public void resetValue() {
        // A null default counts as "false". Boolean.valueOf ignores case, so "TRUE" checks the
        // box.
        String item = (getDefaultValue() == null) ? "false" : getDefaultValue();
        button.setSelection(Boolean.valueOf(item).booleanValue());
    }

    public Control getControl() {
        return button;
    }

    public Control createContent(Composite parent) {
        FormToolkit toolkit = getManagedForm().getToolkit();

        button = toolkit.createButton(parent, "", SWT.CHECK);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        button.setLayoutData(gd);
        button.addListener(SWT.Selection, this);

        return button;
    }

    public void setValue(Object value) {
    }

    public Node getValue(Node parent) {
        String value = Boolean.toString(button.getSelection());
        String defaultValue = getDefaultValue();
        // Boolean.toString gives lowercase text, so a default of "TRUE" never matches. With a
        // default of "false", an unchecked box returns null and a checked box writes "true".
        if (defaultValue != null && value.equals(defaultValue))
            return null;
        else
            return XMLUtil.createElement(getDocument(), getName(), value);
    }

    protected void update() {
        Node node = getElement();
        String value = XMLUtil.getValue(node);
        value = convertValue(value);

        // An empty converted value leaves the box as it is.
        if (value.equals("")) {
            return;
        }

        // The listener is detached during the change so that a refresh from the document does not
        // reach handleEvent and markDirty.
        button.removeListener(SWT.Selection, this);
        button.setSelection(Boolean.valueOf(value).booleanValue());
        button.addListener(SWT.Selection, this);
    }

    @Override
    public void refreshUI(Document doc) {
        super.refreshUI(doc);
        // The default is read from the XMLUIElement, not from the defaultValue field, and a null
        // default unchecks the box.
        String defaultValue = getXmlUIElement().getDefaultValue();
        button.removeListener(SWT.Selection, this);
        button.setSelection(Boolean.valueOf(defaultValue).booleanValue());
        button.addListener(SWT.Selection, this);
    }

    public void handleEvent(Event event) {
        markDirty();
    }
}
