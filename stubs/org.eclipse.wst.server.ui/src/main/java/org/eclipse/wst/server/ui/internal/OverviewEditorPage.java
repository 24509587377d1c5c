/*
 * Stand-in for the first page of the web tools' server editor (org.eclipse.wst.server.ui) with the instance
 * property fields the web tools' generic server UI adds to it; neither is served in a loadable form. It edits the
 * host and, for a generic server, each instance property its server definition declares, and inserts the sections
 * contributed for the overview's insertion ids.
 */
package org.eclipse.wst.server.ui.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.ui.editor.ServerEditorPart;

public class OverviewEditorPage extends ServerEditorPart {

	/**
	 * Set while a command shows a value in a field, so that the change runs no new command.
	 */
	private boolean updating;

	public void createPartControl(Composite parent) {
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setText("Overview");
		form.getBody().setLayout(new GridLayout(2, true));
		Composite left = toolkit.createComposite(form.getBody());
		left.setLayout(new GridLayout());
		left.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		Composite right = toolkit.createComposite(form.getBody());
		right.setLayout(new GridLayout());
		right.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Section section = toolkit.createSection(left, Section.TITLE_BAR | Section.EXPANDED);
		section.setText("General Information");
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite fields = toolkit.createComposite(section);
		fields.setLayout(new GridLayout(2, false));
		section.setClient(fields);
		createField(toolkit, fields, "Host name:", server.getHost(), null);
		GenericServer generic = (GenericServer) server.loadAdapter(GenericServer.class, null);
		if (generic != null && generic.getServerDefinition() != null) {
			Map values = generic.getServerInstanceProperties();
			List properties = generic.getServerDefinition().getProperties();
			for (int i = 0; i < properties.size(); i++) {
				ServerRuntime.Property property = (ServerRuntime.Property) properties.get(i);
				createField(toolkit, fields, property.getLabel(), (String) values.get(property.getId()),
						property.getId());
			}
		}
		toolkit.paintBordersFor(fields);

		insertSections(left, "org.eclipse.wst.server.editor.overview.left");
		insertSections(right, "org.eclipse.wst.server.editor.overview.right");
		form.reflow(true);
	}

	/**
	 * Adds a labelled field whose changes run as commands: the host when the property id is null, else that
	 * instance property.
	 */
	private void createField(FormToolkit toolkit, Composite parent, String label, String value, final String id) {
		toolkit.createLabel(parent, label);
		final Text text = toolkit.createText(parent, value == null ? "" : value);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!updating)
					execute(new SetCommand(id, text));
			}
		});
	}

	public void setFocus() {
	}

	/**
	 * Sets the host, or an instance property in a new map so that the server's listeners hear of the change; undo
	 * restores the previous value, and the field shows the value undo or redo sets.
	 */
	private class SetCommand extends AbstractOperation {
		private String id;
		private Text text;
		private String value;
		private String oldValue;

		SetCommand(String id, Text text) {
			super("set " + (id == null ? "host" : id));
			this.id = id;
			this.text = text;
			this.value = text.getText();
		}

		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			oldValue = id == null ? server.getHost() : (String) generic().getServerInstanceProperties().get(id);
			set(value);
			return Status.OK_STATUS;
		}

		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			execute(monitor, info);
			show(value);
			return Status.OK_STATUS;
		}

		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			set(oldValue);
			show(oldValue);
			return Status.OK_STATUS;
		}

		private void set(String newValue) {
			if (id == null) {
				server.setHost(newValue);
			} else {
				Map properties = new HashMap(generic().getServerInstanceProperties());
				properties.put(id, newValue);
				generic().setServerInstanceProperties(properties);
			}
		}

		private void show(String shown) {
			if (text.isDisposed())
				return;
			updating = true;
			text.setText(shown == null ? "" : shown);
			updating = false;
		}

		private GenericServer generic() {
			return (GenericServer) server.loadAdapter(GenericServer.class, null);
		}
	}
}
