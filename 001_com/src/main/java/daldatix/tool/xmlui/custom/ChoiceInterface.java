/*
 * Checkbox group that, on its own toggle, adds or removes an EJB's remote or local home and
 * component interface pair. The kind, "remote" or "local", is cut from the control's name in the
 * constructor and also goes into the wording of the two confirmation dialogs built there. After a
 * confirmed enable, addInterfaces takes the package of the bean's ejb-class and the EJB name,
 * writes the interface names into sub-controls, generates the Java types through EjbBuilder under
 * the editor's root folder and sets the export-name custom item. After a confirmed disable,
 * removeInterfaces deletes those source files and clears the same fields. initialize must run
 * before either path, as it supplies the editor and details part both use.
 */
package daldatix.tool.xmlui.custom;

import com.renmeno.studio.dd.editor.DDEditorMessages;
import com.renmeno.studio.dd.editor.editors.J2EEDDEditor;
import com.renmeno.studio.dd.editor.editors.pages.detailparts.XMLUIDetailsPage;
import com.renmeno.studio.dd.editor.inspector.xml.XMLInspector;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import jeus.tool.xmlui.schema.XMLUIContainer;

import daldatix.tool.xmlui.component.XMLUIComponent;
import daldatix.tool.xmlui.control.FlatXMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIEngine;
import daldatix.tool.xmlui.util.XMLUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jst.j2ee.ejb.annotations.internal.classgen.EjbBuilder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.IFormPage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChoiceInterface extends FlatXMLUIControl {
	/**
	 * Tag whose first match under the bean element gives the package for the generated interfaces.
	 */
	private static final String EJB_CLASS = "ejb-class";

	/**
	 * "remote" or "local"; any other value makes add and remove run an empty progress task and
	 * change nothing.
	 */
	private String fieldType;

	private MessageDialog addInterfaceDialog;

	private MessageDialog removeInterfaceDialog;

	private J2EEDDEditor editor;

	private DetailsPart detailsPart;
	/**
	 * The default index 1 passed with these labels makes "No" the default button.
	 */
	private String[] dialogButtonLabels = { "Yes", "No" };

	/**
	 * These two fully qualified names are computed in addInterfaces and read by the create
	 * methods, so they hold values only after an add has started.
	 */
	private String homeInterface;

	private String componentInterface;

	public ChoiceInterface(XMLUIEngine engine, XMLUIContainer container) {
		super(engine, container);
		// Takes the text between the first character and the last '$': a name "$remote$x" gives
		// "remote". It has to be set before initMessageDialog, which puts it into the dialog
		// texts.
		this.fieldType = getName().substring(1, getName().lastIndexOf("$"));
		initMessageDialog();

		setGroup(true);

	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// The form container is cast to a page of a J2EEDDEditor, and the first managed part to
		// the DetailsPart whose current page supplies the XMLInspector.
		this.editor = (J2EEDDEditor) ((IFormPage) form.getContainer())
				.getEditor();
		this.detailsPart = (DetailsPart) getManagedForm().getParts()[0];
	}

	@Override
	public void setEnabled(boolean enable) {
		System.out.println(enable);
		// open() returns the index of the pressed button, so Dialog.OK (0) means "Yes". After a
		// confirmed action the checkbox keeps its new state; after "No" or closing the dialog it
		// is set back to the previous state.
		if (enable) {
			if (this.addInterfaceDialog.open() == Dialog.OK) {
				addInterfaces();
				return;
			} 
		} else {
			if (this.removeInterfaceDialog.open() == Dialog.OK) {
				removeInterfaces();
				return;
			} 
		}
		getEnableButton().setSelection(!enable);
	}

	private void addInterfaces() {
		try {
			// fork false runs the work in the UI thread, which it needs since it reads and sets
			// widgets and sub-controls; cancel is disabled.
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell())
					.run(false, false, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							// Eight units: one after naming, one after setting the fields, four
							// for creating the types, and done() ends the task.
							monitor.beginTask("", 8);
							final XMLUIDetailsPage xmlUIDetailsPage = (XMLUIDetailsPage) detailsPart
									.getCurrentPage();
							XMLInspector xmlInspector = xmlUIDetailsPage
									.getXMLInspector();
							Element j2eeElement = xmlInspector.getJ2eeElement();

							// package & name
							String ejbName = xmlInspector.getName();
							String pkg = getPackage(j2eeElement);

							// Example: package "a.b" and EJB "Foo" give Foo and FooHome for
							// remote, FooLocal and FooLocalHome for local.
							componentInterface = pkg + "." + ejbName;
							homeInterface = pkg + "." + ejbName;

							monitor.worked(1);
							if (fieldType.equals("remote")) {
								homeInterface += "Home";
								Node node = XMLUtil.createElement(
										getDocument(), "home", homeInterface);
								setUiComponentValue("home", node);
								node = XMLUtil.createElement(getDocument(),
										"remote", componentInterface);
								setUiComponentValue("remote", node);

								monitor.worked(1);

								createRemoteInterfaces(new SubProgressMonitor(
										monitor, 4));

								// The remote export name is the EJB name itself; the local branch
								// uses the name plus "Local".
								setCustomUIValue(xmlInspector.getJeusElement(),
										"export-name", ejbName);

							} else if (fieldType.equals("local")) {
								homeInterface += "LocalHome";
								componentInterface += "Local";

								Node node = XMLUtil.createElement(
										getDocument(), "local-home",
										homeInterface);
								setUiComponentValue("local-home", node);
								node = XMLUtil.createElement(getDocument(),
										"local", componentInterface);
								setUiComponentValue("local", node);

								monitor.worked(1);

								createLocalInterfaces(new SubProgressMonitor(
										monitor, 4));

								setCustomUIValue(xmlInspector.getJeusElement(),
										"local-export-name", ejbName + "Local");

							}
							monitor.done();
						}
					});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when getJeusElement returned null; otherwise the node is built in that
	 * element's own document and passed to the editor's custom item of the same name.
	 */
	private void setCustomUIValue(Element element, String name, String value) {
		if (element == null) {
			return;
		}

		Document document = element.getOwnerDocument();

		Node node = XMLUtil.createElement(document, name, value);
		setCustomUIValue(name, node);

	}

	private void setCustomUIValue(String name, Object value) {
		// A name with no custom item in the editor is skipped.
		XMLUIComponent uiComponent = editor.getCustomItem(name);
		if (uiComponent != null) {
			uiComponent.setValue(value);
		}
	}

	private void createRemoteInterfaces(IProgressMonitor monitor) {
		monitor.beginTask("", 4);
		// The component interface's body is empty; the home declares only create(). Each type
		// takes two of the four units.
		int index = componentInterface.lastIndexOf('.');
		String className = componentInterface.substring(index + 1);

		String comment = "";
		// remote tag
		String stub = "public interface " + className + " extends javax.ejb.EJBObject{\n}\n\n";
		String method = "";
		String field = "";
		createJavaElement(componentInterface, comment, stub, method, field,
				new SubProgressMonitor(monitor, 2));

		// home tag

		index = homeInterface.lastIndexOf('.');
		className = homeInterface.substring(index + 1);

		stub = "public interface " + className + " extends javax.ejb.EJBHome{\n}\n\n";
		// The home's single create() returns the type held in componentInterface, which in the
		// local case is the local interface.
		method = "public " + componentInterface
				+ " create() throws javax.ejb.CreateException,java.rmi.RemoteException;";

		createJavaElement(homeInterface, comment, stub, method, field,
				new SubProgressMonitor(monitor, 2));
		monitor.done();

	}

	/**
	 * Local counterpart: EJBLocalObject and EJBLocalHome, with create() throwing only
	 * CreateException.
	 */
	private void createLocalInterfaces(IProgressMonitor monitor) {
		monitor.beginTask("", 4);
		int index = componentInterface.lastIndexOf('.');
		String className = componentInterface.substring(index + 1);

		String comment = "";
		String stub = "public interface " + className + " extends javax.ejb.EJBLocalObject{\n}\n\n";
		String method = "";
		String field = "";
		createJavaElement(componentInterface, comment, stub, method, field,
				new SubProgressMonitor(monitor, 2));

		// home tag

		index = homeInterface.lastIndexOf('.');
		className = homeInterface.substring(index + 1);

		stub = "public interface " + className + " extends javax.ejb.EJBLocalHome{\n}\n\n";
		method = "public " + componentInterface
				+ " create() throws javax.ejb.CreateException;";

		createJavaElement(homeInterface, comment, stub, method, field,
				new SubProgressMonitor(monitor, 2));

		monitor.done();
	}

	private void createJavaElement(String className, String comment,
			String stub, String method, String field, IProgressMonitor monitor) {

		// The editor's root folder is cast to a package fragment root, so it must map to one.
		IJavaElement javaElement = JavaCore.create(editor.getRootPath());

		EjbBuilder ejbBuilder = new EjbBuilder();

		ejbBuilder.setMonitor(monitor);
		ejbBuilder.setPackageFragmentRoot((IPackageFragmentRoot) javaElement);

		// type name
		int index = className.lastIndexOf('.');
		// Splits at the last '.': "a.b.Foo" gives type "Foo" in package "a.b", so className must
		// be qualified.
		ejbBuilder.setTypeName(className.substring(index + 1));
		// package name
		ejbBuilder.setPackageName(className.substring(0, index));
		// type comment
		ejbBuilder.setTypeComment(comment);
		// type stub
		ejbBuilder.setTypeStub(stub);
		// method stub
		ejbBuilder.setMethodStub(method);

		// fields
		ejbBuilder.setFields("");

		// A CoreException or InterruptedException is printed and not rethrown, so the caller goes
		// on setting fields and progress.
		try {
			ejbBuilder.createType();
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void setUiComponentValue(String key, Object val) {
		// key must name an existing sub-control, or the setValue call fails.
		XMLUIComponent uiComponent = (XMLUIComponent) getSubUI(key);
		uiComponent.setValue(val);
	}

	private String getPackage(Element element) {
		NodeList nodeList = element.getElementsByTagName(EJB_CLASS);
		// Example: an ejb-class of "a.b.FooBean" yields "a.b"; the bean must have a dotted
		// ejb-class.
		String className = XMLUtil.getValue(nodeList.item(0));
		int index = className.lastIndexOf('.');
		return className.substring(0, index);
	}

	private String getUIComponentValue(String key) {
		XMLUIComponent uiComponent = (XMLUIComponent) getSubUI(key);
		// Asks the sub-control for its node with a null parent and reads that node's text, the
		// class name to delete.
		return XMLUtil.getValue(uiComponent.getValue(null));
	}

	private void removeInterfaces() {
		try {
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell())
					.run(false, false, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							// 2500 units, of which each of the two deletions takes 1000; done()
							// uses up the rest.
							monitor.beginTask("", 2500);
							if (fieldType.equals("remote")) {
								removeJavaInterfaces(getUIComponentValue("home"),
										new SubProgressMonitor(monitor, 1000));
								removeJavaInterfaces(
										getUIComponentValue("remote"),
										new SubProgressMonitor(monitor, 1000));
								// The fields are cleared even if a file was not found or could not
								// be deleted.
								setUiComponentValue("home", "");
								setUiComponentValue("remote", "");
								setCustomUIValue("export-name", "");
							} else if (fieldType.equals("local")) {
								removeJavaInterfaces(getUIComponentValue("local-home"),
										new SubProgressMonitor(monitor, 1000));
								removeJavaInterfaces(
										getUIComponentValue("local"),
										new SubProgressMonitor(monitor, 1000));
								setUiComponentValue("local-home", "");
								setUiComponentValue("local", "");
								setCustomUIValue("local-export-name", "");
							}
							monitor.done();
						}
					});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void removeJavaInterfaces(String source, IProgressMonitor monitor) {
		IFolder folder = editor.getRootPath();
		// Example: "a.b.FooHome" becomes "/a/b/FooHome.java" under the root folder when the
		// separator is '/'.
		String target = File.separatorChar + source.replace('.', File.separatorChar) +".java";
		try {
			IFile file = folder.getFile(target);

			// Only an accessible file is deleted, with force true, so a missing file is skipped
			// quietly.
			if (file.isAccessible()) {
				file.delete(true, monitor);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	private void initMessageDialog() {
		this.addInterfaceDialog = new MessageDialog(Display.getCurrent()
				.getActiveShell(), "Add interfaces", null,
				DDEditorMessages.getString("ChoiceInterface.PROWAVE.STUDIO.DD.EDITOR.INTERFACE.ADDMESSAGE")
						+ fieldType + " interfaces?", MessageDialog.QUESTION,
				dialogButtonLabels, 1);
		this.removeInterfaceDialog = new MessageDialog(Display.getCurrent()
				.getActiveShell(), "Remove " + fieldType + " interfaces",
				null,
				DDEditorMessages.getString("ChoiceInterface.PROWAVE.STUDIO.DD.EDITOR.INTERFACE.REMOVEMESSAGE")
						+ fieldType + " interfaces?", MessageDialog.WARNING,
				dialogButtonLabels, 1);
	}

	@Override
	public void setElement(Node element) {
		super.setElement(element);
	}

	@Override
	public void refresh() {
		// If any sub-control is already bound to a DOM element, the checkbox is turned on before
		// the inherited refresh; this loop never turns it off.
		Map subUI = getSubXmlUiMap();
		Collection controls = subUI.values();
		Iterator iter = controls.iterator();
		while (iter.hasNext()) {
			XMLUIControl control = (XMLUIControl) iter.next();
			if (control != null && control.getElement() != null) {
				getEnableButton().setSelection(true);
				break;
			}
		}
		super.refresh();
	}
}
