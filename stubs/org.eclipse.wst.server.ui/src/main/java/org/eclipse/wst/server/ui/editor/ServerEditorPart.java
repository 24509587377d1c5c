/*
 * Stand-in for the web tools' ServerEditorPart (org.eclipse.wst.server.ui), which is not served in a loadable form.
 * A page of the server editor (extension point org.eclipse.wst.server.ui.editorPages): it edits the server working
 * copy of its IServerEditorPartInput, runs its changes as commands through it, and inserts the sections contributed
 * for its insertion ids (extension point org.eclipse.wst.server.ui.editorPageSections). Saving is the editor's.
 */
package org.eclipse.wst.server.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public abstract class ServerEditorPart extends EditorPart {

	/**
	 * The working copy the page edits; null until init, or when the input is not a server editor input.
	 */
	protected IServerWorkingCopy server;

	private List sections = new ArrayList();

	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		if (input instanceof IServerEditorPartInput)
			server = ((IServerEditorPartInput) input).getServer();
	}

	/**
	 * Runs the command on the server working copy through the editor.
	 */
	public void execute(IUndoableOperation command) {
		((IServerEditorPartInput) getEditorInput()).execute(command);
	}

	/**
	 * Creates in the parent the sections contributed for the insertion id and the server's type.
	 */
	protected void insertSections(Composite parent, String id) {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.wst.server.ui", "editorPageSections");
		for (int i = 0; i < elements.length; i++) {
			if (!id.equals(elements[i].getAttribute("insertionId"))
					|| !supportsServerType(server.getServerType(), elements[i].getAttribute("typeIds")))
				continue;
			try {
				ServerEditorSection section = (ServerEditorSection) elements[i].createExecutableExtension("class");
				section.init(getEditorSite(), getEditorInput());
				section.createSection(parent);
				sections.add(section);
			} catch (CoreException e) {
				Platform.getLog(ServerEditorPart.class).log(e.getStatus());
			}
		}
	}

	/**
	 * Tells whether the comma-separated server type ids name the server type; an id ending in "*" names every type
	 * that starts with the rest. The server editor chooses its pages by it too.
	 */
	public static boolean supportsServerType(IServerType type, String typeIds) {
		String typeId = type.getId();
		String[] ids = typeIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			if (id.endsWith("*") ? typeId.startsWith(id.substring(0, id.length() - 1)) : typeId.equals(id))
				return true;
		}
		return false;
	}

	public void dispose() {
		for (int i = 0; i < sections.size(); i++)
			((ServerEditorSection) sections.get(i)).dispose();
		super.dispose();
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
