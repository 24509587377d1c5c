/*
 * Edits a qualified name through three text fields for the namespace URI, prefix and local part,
 * laid out in a two-column grid. update() fills them from the bound element: it splits the
 * element's text at the first colon and reads the namespace from the matching xmlns attribute on
 * that element. getValue() goes the other way, building a node through XMLUtil.createQName. Modify
 * events from every field reach handleEvent, which marks the form dirty. createContent must run
 * before the methods that touch the fields unguarded.
 */
package daldatix.tool.xmlui.component;

import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUIQName extends XMLUIComponent
{
	private Text namespaceURI;
	private Text prefix;
	private Text localPart;

	public XMLUIQName()
	{
	}

	@Override
	public void setEnabled(boolean b)
	{
		// The null checks let this run before createContent has built the fields.
		if (namespaceURI != null)
			namespaceURI.setEnabled(b);
		if (prefix != null)
			prefix.setEnabled(b);
		if (localPart != null)
		{
			localPart.setEnabled(b);
			// All three fields share one composite, so redrawing localPart's parent repaints them
			// together.
			localPart.getParent().redraw();
		}
	}

	public void resetValue()
	{
		namespaceURI.setText("");
		prefix.setText("");
		localPart.setText("");
	}

	public Control getControl()
	{
		return null;
	}

	public Control createContent(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();

		Composite composite = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = 2;
		layout.marginHeight = 5;
		layout.marginWidth = 0;
		layout.marginRight = 1;
		composite.setLayout(layout);

		Label label = toolkit.createLabel(composite, "namespaceURI");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		label.setLayoutData(gd);

		namespaceURI = toolkit.createText(composite, "");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		namespaceURI.setLayoutData(gd);

		label = toolkit.createLabel(composite, "prefix");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		label.setLayoutData(gd);

		prefix = toolkit.createText(composite, "");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		prefix.setLayoutData(gd);

		label = toolkit.createLabel(composite, "local-part");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		label.setLayoutData(gd);

		localPart = toolkit.createText(composite, "");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		localPart.setLayoutData(gd);

		initListener();

		toolkit.paintBordersFor(composite);
		return composite;
	}

	private void initListener()
	{
		namespaceURI.addListener(SWT.Modify, this);
		prefix.addListener(SWT.Modify, this);
		localPart.addListener(SWT.Modify, this);
	}

	private void removeListener()
	{
		namespaceURI.removeListener(SWT.Modify, this);
		prefix.removeListener(SWT.Modify, this);
		localPart.removeListener(SWT.Modify, this);
	}

	public Node getValue(Node parent)
	{
		String n = namespaceURI.getText();
		// A blank or whitespace-only namespace or prefix is normalised to the empty string.
		if (n != null && n.trim().length() == 0)
			n = "";
		String p = prefix.getText();
		if (p != null && p.trim().length() == 0)
			p = "";
		String l = localPart.getText();
		// A blank local part becomes null, which later makes this method return null, so no QName
		// node is written. For example, a local part of "  " yields no node at all.
		if (l != null && l.trim().length() == 0)
			l = null;

		if (l != null && n == null)
		{
			System.out.println("namespaceURI for @XPATH@ must be.");
			return null;
		}
		if (getValidator() != null)
		{
			try
			{
				// The validator sees the local part only, and that value may be null.
				getValidator().validate(getName(), l);
			} catch (ValidationException e)
			{
				System.out.println(e.getMessage());
				// A validation failure is rethrown unchecked with the same message, so callers of
				// getValue receive a RuntimeException.
				throw new RuntimeException(e.getMessage());
			}
		}
		if (l != null)
			return XMLUtil.createQName(getDocument(), n, p, getName(), l);
		else
			return null;
	}

	public void setValue(Object val)
	{
	}

	protected void update()
	{
		Element node = (Element) getElement();
		if (node == null)
			return;
		// split "prefix:local" and look up the matching xmlns declaration
		String l = XMLUtil.getValue(node);
		String p = null;
		// Example: "xs:string" gives c = 2, p = "xs", l = "string", and the lookup reads
		// "xmlns:xs". With no colon, or a leading colon (c = 0), the whole text stays the local
		// part and the default "xmlns" attribute is read.
		int c = l.indexOf(':');
		if (c > 0)
		{
			p = l.substring(0, c);
			l = l.substring(c + 1);
		}
		// DOM getAttribute returns the empty string when the attribute is absent, so n is never
		// null here.
		String n = node.getAttribute("xmlns" + (p == null ? "" : (":" + p)));
		// Listeners are detached so that loading values from the document does not mark the form
		// dirty.
		removeListener();
		namespaceURI.setText(n);
		prefix.setText(p == null ? "" : p);
		localPart.setText(l);
		initListener();
	}

	public void refreshUI(Document doc)
	{
		super.refreshUI(doc);
		// The fields are cleared after the superclass refresh, again with listeners detached so
		// the reset is not counted as an edit.
		removeListener();
		namespaceURI.setText("");
		prefix.setText("");
		localPart.setText("");
		initListener();
	}

	public void handleEvent(Event event)
	{
		markDirty();
	}

}
