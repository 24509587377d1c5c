/*
 * A checkbox that marks a flag by the presence of an element. Checked writes an element with no
 * value, unchecked writes nothing, and update checks the box whenever the element exists.
 */
package daldatix.tool.xmlui.component;

import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.w3c.dom.Node;

public class XMLUIEmpty extends XMLUIBoolean {
    public Node getValue(Node parent) {
        if (!button.getSelection()) {
            return null;
        } else {
            return XMLUtil.createElement(getDocument(), getName());
        }
    }

    protected void update() {
        Node node = getElement();

        button.removeListener(SWT.Selection, this);

        if (node != null) {
            button.setSelection(true);
        } else {
            button.setSelection(false);
        }

        button.addListener(SWT.Selection, this);
    }

}
