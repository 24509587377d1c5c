/*
 * A choice whose combo is created without READ_ONLY, so users can type values.
 */
package daldatix.tool.xmlui.component;

import org.eclipse.swt.SWT;

public class XMLUIEditableChoice extends XMLUIChoice {
    @Override
    protected int style() {
        return SWT.FLAT;
    }
}
