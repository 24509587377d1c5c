/*
 * Stand-in for the web tools' New Server wizard (org.eclipse.wst.server.ui), which is not served in a loadable
 * form. It makes a server of a chosen server type with a name and host; its runtime, of the server type's runtime
 * type, is the one of that type on the given location, or a new one named after the runtime type.
 */
package org.eclipse.wst.server.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Reads the chosen server type, name, host and runtime folder only in okPressed; it reuses the
 * first registered runtime whose type and location both equal the selection, and a server type
 * with no runtime type gets a null runtime. A failed save shows its status and keeps the dialog
 * open. Unlike the web tools' New Server wizard, which has several pages, this stub is one dialog.
 */
public class NewServerDialog extends Dialog {

	private IServerType[] types = ServerCore.getServerTypes();
	private Combo type;
	private Text name;
	private Text host;
	private Text location;

	public NewServerDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("New Server");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText("Server type:");
		type = new Combo(composite, SWT.READ_ONLY);
		for (int i = 0; i < types.length; i++)
			type.add(types[i].getName());
		type.select(0);
		type.setLayoutData(span());
		name = createText(composite, "Server name:", "");
		host = createText(composite, "Host name:", "localhost");
		location = createText(composite, "Runtime location:", "");
		((GridData) location.getLayoutData()).horizontalSpan = 1;
		((GridData) location.getLayoutData()).widthHint = 300;
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String folder = new DirectoryDialog(getShell()).open();
				if (folder != null)
					location.setText(folder);
			}
		});
		return composite;
	}

	private Text createText(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value);
		text.setLayoutData(span());
		return text;
	}

	private GridData span() {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		return data;
	}

	/**
	 * Makes and saves the runtime when there is none of the type on the location, then the server.
	 */
	protected void okPressed() {
		IServerType serverType = types[type.getSelectionIndex()];
		IRuntimeType runtimeType = serverType.getRuntimeType();
		IPath path = new Path(location.getText().trim());
		try {
			IRuntime runtime = null;
			IRuntime[] runtimes = ServerCore.getRuntimes();
			for (int i = 0; i < runtimes.length && runtime == null; i++) {
				if (runtimeType != null && runtimeType.equals(runtimes[i].getRuntimeType())
						&& path.equals(runtimes[i].getLocation()))
					runtime = runtimes[i];
			}
			if (runtime == null && runtimeType != null) {
				IRuntimeWorkingCopy workingCopy = runtimeType.createRuntime(null, null);
				workingCopy.setName(runtimeType.getName());
				workingCopy.setLocation(path);
				runtime = workingCopy.save(false, null);
			}
			IServerWorkingCopy server = serverType.createServer(null, null, runtime, null);
			server.setName(name.getText().trim());
			server.setHost(host.getText().trim());
			server.save(false, null);
		} catch (CoreException e) {
			ErrorDialog.openError(getShell(), "New Server", null, e.getStatus());
			return;
		}
		super.okPressed();
	}
}
