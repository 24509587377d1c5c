/*
 * Drop-down editor for one XML value chosen from candidate strings. createContent builds the combo
 * with style() and fills it with a blank entry followed by the candidates. update and refreshUI
 * select the item that equals the element's value or the default, with the listener detached.
 * getValue validates the text and returns an element only for a choice that is neither blank nor
 * the default.
 */
package daldatix.tool.xmlui.component;

import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLUIChoice extends XMLUIComponent {
    protected CCombo combo;
    /**
     * These values must be set before createContent, because that is the only place addItems runs.
     * With null, the combo stays empty.
     */
    private String[] candidateValue;

    public XMLUIChoice() {
    }

    public void setEnabled(boolean b) {
        if (combo != null) {
            combo.setEnabled(b);
        }
    }

    /**
     * value 를 초기상태로 돌린다.
     */
    public void resetValue() {
    }

    public Control getControl() {
        return combo;
    }

    @Override
    public Control createContent(Composite parent) {
        FormToolkit toolkit = getManagedForm().getToolkit();

        // style() is a hook, so subclasses can drop READ_ONLY.
        combo = new CCombo(parent, style());
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        combo.setLayoutData(gd);
        combo.addListener(SWT.Selection, this);
        toolkit.adapt(combo, true, true);

        addItems();
        getManagedForm().getToolkit().paintBordersFor(parent);
        return combo;
    }

    protected int style() {
        return SWT.READ_ONLY | SWT.FLAT | SWT.FULL_SELECTION;
    }

    public void setCandidateValues(String[] candidateValue) {
        this.candidateValue = candidateValue;
    }

    protected void addItems() {
        if (candidateValue == null)
            return;

        int length = candidateValue.length;

        // 첫번째 값으로 빈값을 넣어 이것을 default로 저장한다.
        String[] items = new String[length + 1];
        // Candidates {"a","b"} become items {"", "a", "b"}. Choosing the blank item makes getValue
        // return null.
        items[0] = "";
        System.arraycopy(candidateValue, 0, items, 1, length);

        combo.setItems(items);
    }

    protected void addItem(String string) {
        combo.add(string);
    }

    public Node getValue(Node parent) {
        String value = combo.getText();
        if (getValidator() != null) {
            try {
                getValidator().validate(getName(), value);
            } catch (ValidationException e) {
                // A validation failure is printed and then rethrown unchecked with the same
                // message, so callers must catch RuntimeException.
                System.out.println(e.getMessage());
                throw new RuntimeException(e.getMessage());
            }
        }

        String defaultValue = getXmlUIElement().getDefaultValue();
        // The element is written only when the value is neither blank nor the default. With a
        // default of "a", choosing "a" returns null.
        if (value != null && !value.equals("") && !value.equals(defaultValue)) {
            return XMLUtil.createElement(getDocument(), getXmlUIElement().getName(), value);
        }
        return null;
    }

    /**
     * A node shows its text and a string itself, as the interface groups fill and clear the fields.
     */
    public void setValue(Object value) {
        if (value instanceof Node)
            combo.setText(XMLUtil.getValue((Node) value));
        else if (value instanceof String)
            combo.setText((String) value);
    }

    public void setEditable(boolean b) {
        if (combo != null) {
            combo.setEditable(b);
        }
    }

    protected void update() {
        Node node = getElement();
        String value = XMLUtil.getValue(node);
        value = convertValue(value);

        if (value.equals("")) {
            return;
        }

        String[] items = combo.getItems();
        combo.removeListener(SWT.Selection, this);

        // The first equal item is selected. A value that is not among the items leaves the
        // selection unchanged.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                combo.select(i);

                break;
            }
        }

        combo.addListener(SWT.Selection, this);
    }

    public void refreshUI(Document doc) {
        super.refreshUI(doc);
        String defaultValue = getXmlUIElement().getDefaultValue();
        // A null default selects the blank first item.
        if (defaultValue == null) {
            defaultValue = "";
        }

        String[] items = combo.getItems();
        combo.removeListener(SWT.Selection, this);

        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(defaultValue)) {
                combo.select(i);

                break;
            }
        }

        combo.addListener(SWT.Selection, this);
    }

    public void handleEvent(Event event) {
        markDirty();
    }
}
