/*
 * Multi-line text editor bound to the text of one XML element. update() loads the element's
 * converted value into the widget. getValue() validates the text and builds an element named by
 * getName(), but only when the text differs from both empty and the default. refreshUI sets the
 * document directly and resets the text to the default, with Modify listeners detached so loading
 * never marks the form dirty.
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

public class XMLUITextArea extends XMLUIComponent
{
	private Text text;

	public XMLUITextArea()
	{
	}

	@Override
	public void setEnabled(boolean b)
	{
		if (text != null)
		{
			text.setEnabled(b);
			text.getParent().redraw();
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
		// SWT.MULTI allows line breaks.
		text = toolkit.createText(parent, "", SWT.MULTI | SWT.FLAT);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		// The 60-pixel height hint shows several lines at once.
		gd.heightHint = 60;
		text.setLayoutData(gd);

		text.addListener(SWT.Modify, this);
		toolkit.paintBordersFor(parent);
		return text;
	}

	public Node getValue(Node parent)
	{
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
		// Text that is empty or equal to the default yields null, so defaults are not written out.
		// The comparison uses the untrimmed text, while the stored value is trimmed.
		if (value != null && !value.equals("") && !value.equals(getDefaultValue()))
		{
			return XMLUtil.createElement(getDocument(), getName(), value.trim());
		}

		return null;
	}

	public void setValue(Object val)
	{
	}

	protected void update()
	{
		Node node = getElement();
		String value = XMLUtil.getValue(node);
		value = convertValue(value);
		// An empty converted value leaves the current text, such as the default, in place.
		if (value.equals(""))
			return;
		// Listener removal around setText keeps a programmatic load from counting as an edit.
		text.removeListener(SWT.Modify, this);
		text.setText(value);
		text.addListener(SWT.Modify, this);
	}

	public void refreshUI(Document doc)
	{
		setDocument(doc);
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
