/*
 * Stand-in for the web tools' EjbBuilder (EJB annotation support), which no registry serves in a form
 * that loads in a current platform. Only the members the plug-ins call; the type is created through
 * JDT.
 */
package org.eclipse.jst.j2ee.ejb.annotations.internal.classgen;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;

/**
 * Writes one Java type into a source folder: its package, the type comment and the type stub,
 * then the fields and the method stub as members of the type.
 */
public class EjbBuilder {

	private IProgressMonitor monitor;

	private IPackageFragmentRoot packageFragmentRoot;

	private String packageName;

	private String typeName;

	private String typeComment;

	private String typeStub;

	private String methodStub;

	private String fields;

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void setPackageFragmentRoot(IPackageFragmentRoot packageFragmentRoot) {
		this.packageFragmentRoot = packageFragmentRoot;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeComment(String typeComment) {
		this.typeComment = typeComment;
	}

	/**
	 * The declaration of the type with an empty body, e.g. "public interface Foo extends Bar{\n}".
	 */
	public void setTypeStub(String typeStub) {
		this.typeStub = typeStub;
	}

	/**
	 * Source of the methods to add to the type; empty for none.
	 */
	public void setMethodStub(String methodStub) {
		this.methodStub = methodStub;
	}

	/**
	 * Source of the fields to add to the type; empty for none.
	 */
	public void setFields(String fields) {
		this.fields = fields;
	}

	/**
	 * Creates the package when it is missing and writes typeName.java in it, replacing a unit of that
	 * name. Throws InterruptedException when the monitor is cancelled.
	 */
	public void createType() throws CoreException, InterruptedException {
		monitor.beginTask("", 3);
		IPackageFragment pack = packageFragmentRoot.createPackageFragment(packageName, true, new SubProgressMonitor(monitor, 1));
		if (monitor.isCanceled())
			throw new InterruptedException();

		StringBuffer source = new StringBuffer();
		if (packageName.length() > 0)
			source.append("package ").append(packageName).append(";\n\n");
		if (typeComment != null)
			source.append(typeComment);
		source.append(typeStub);
		ICompilationUnit unit = pack.createCompilationUnit(typeName + ".java", source.toString(), true, new SubProgressMonitor(monitor, 1));
		if (monitor.isCanceled())
			throw new InterruptedException();

		IType type = unit.getType(typeName);
		if (fields != null && fields.trim().length() > 0)
			type.createField(fields, null, true, null);
		if (methodStub != null && methodStub.trim().length() > 0)
			type.createMethod(methodStub, null, true, null);
		monitor.worked(1);
		monitor.done();
	}
}
