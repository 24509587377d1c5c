/*
 * Single-line text field bound to one XML element, governed by the readonly attribute of its
 * XmlUIElement. A readonly value of "true" disables the widget at creation, and it makes getValue
 * return a deep copy of the original element instead of the typed text. setEnabled acts only when
 * readonly is null or "false". Otherwise the flow matches the text area: update() loads the
 * converted element text, and getValue() validates the text and builds an element unless it is
 * empty or the default.
 */
package daldatix.tool.xmlui.component;

import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Text field for Xml
 */
public class XMLUITextField extends XMLUIComponent
{
	private Text text;

	public XMLUITextField()
	{
	}

	@Override
	public void setEnabled(boolean b)
	{
		if (text != null)
		{
			String isReadOnly = getXmlUIElement().getReadonly();
			// Any readonly value other than null or "false", such as "yes", makes setEnabled a
			// no-op. createContent, however, disables the widget only for "true".
			if (isReadOnly == null || isReadOnly.equals("false"))
			{
				text.setEnabled(b);
				text.getParent().redraw();
			}
		}
	}

	public void resetValue()
	{
		String item = (getDefaultValue() != null ? getDefaultValue() : "");
		text.setText(item);
	}

	public Control getControl()
	{
		return text;
	}

	public Control createContent(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();
		text = toolkit.createText(parent, "", SWT.FLAT);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		text.setLayoutData(gd);

		text.addListener(SWT.Modify, this);

		String isReadOnly = getXmlUIElement().getReadonly();
		if (isReadOnly != null && isReadOnly.equals("true"))
			text.setEnabled(false);
		toolkit.paintBordersFor(parent);
		return text;
	}

	public Node getValue(Node parent)
	{
		// The disabled widget should return the original element
		String isReadOnly = getXmlUIElement().getReadonly();
		if (isReadOnly != null && isReadOnly.equals("true"))
		{
			// The inherited element is deep-cloned, so the returned node carries its whole
			// subtree.
			return element.cloneNode(true);
		}

		String value = text.getText();
		if (getValidator() != null)
		{
			try
			{
				getValidator().validate(getName(), value);
			} catch (ValidationException e)
			{
				System.out.println(e.getMessage());
				throw new RuntimeException(e.getMessage());
			}
		}
		// Empty text or text equal to the default produces no element. The non-default text is
		// trimmed before it is stored.
		if (value != null && !value.equals("") && !value.equals(getDefaultValue()))
		{
			return XMLUtil.createElement(getDocument(), getName(), value.trim());
		}

		return null;
	}

	public void setValue(Object val)
	{
		// A Node rebinds the component's element. A String goes straight into the widget with
		// listeners attached, so the Modify event it fires marks the form dirty. Any other type is
		// ignored.
		if (val instanceof Node)
			setElement((Node) val);
		else if (val instanceof String)
			text.setText((String) val);
	}

	protected void update()
	{
		Node node = getElement();
		String value = XMLUtil.getValue(node);
		value = convertValue(value);
		// An empty converted value keeps whatever text is already shown.
		if (value.equals(""))
			return;
		text.removeListener(SWT.Modify, this);
		text.setText(value);
		text.addListener(SWT.Modify, this);
	}

	public void refreshUI(Document doc)
	{
		// The superclass refresh runs first, then the text resets to the default with listeners
		// detached.
		super.refreshUI(doc);
		String defaultValue = getXmlUIElement().getDefaultValue();
		if (defaultValue == null)
			defaultValue = "";
		text.removeListener(SWT.Modify, this);
		text.setText(defaultValue);
		text.addListener(SWT.Modify, this);
	}

	public void handleEvent(Event event)
	{
		markDirty();
	}

}
