/*
 * Lists the classes of an EJB project by the EJB interface each implements or extends. The
 * constructor stores the bean type and project, then inspects at once. It gathers every
 * compilation unit under the project's /ejbModule folder, and under the same folder of the client
 * project if the component's meta-properties name one. For each unit, the names of the primary
 * type's super-interfaces are qualified through the unit's imports. The first one that equals the
 * chosen bean type or one of the four EJB interface types puts the type's qualified name into the
 * matching list.
 */
package com.renmeno.studio.dd.editor.inspector.module;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IParent;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.CompilationUnit;
import org.eclipse.jdt.internal.core.PackageFragment;
import org.eclipse.jdt.internal.core.PackageFragmentRoot;
import org.eclipse.wst.common.componentcore.ComponentCore;

/**
 *
 * EJB project에 대한 inspector
 */
public class EJBInspector {
    /**
     * Values the caller passes as beanType; only the one passed decides which implemented
     * interface marks a bean class, so the other two bean kinds are not listed.
     */
    public static final String BEAN_TYPE_SESSION = "javax.ejb.SessionBean";
    public static final String BEAN_TYPE_ENTITY = "javax.ejb.EntityBean";
    public static final String BEAN_TYPE_MESSAGE_DRIVEN = "javax.ejb.MessageDrivenBean";

    /**
     * Interfaces that home, remote, local and local home interfaces extend; each sorts a type into
     * its own list whatever the bean type.
     */
    protected static final String SUPER_TYPE_REMOTE = "javax.ejb.EJBObject";
    protected static final String SUPER_TYPE_HOME = "javax.ejb.EJBHome";
    protected static final String SUPER_TYPE_LOCAL = "javax.ejb.EJBLocalObject";
    protected static final String SUPER_TYPE_LOCAL_HOME = "javax.ejb.EJBLocalHome";

    // EJB project에서 EJB class type만을 저장.
    Vector vEjbClass = new Vector();
    // EJB project에서 Home interface type만을 저장.
    Vector vHome = new Vector();
    // EJB project에서 Remote interface type만을 저장.
    Vector vRemote = new Vector();
    // EJB project에서 Local Home interface type만을 저장.
    Vector vLocalHome = new Vector();
    // EJB project에서 Local interface type만을 저장.
    Vector vLocal = new Vector();

    // Inspector 생성자.
    public EJBInspector(String beanType, IProject project){
        this.beanType = beanType;
        this.project = project;

        // Every list holds an empty string at index 0, and the names found follow it in the order
        // the units are visited.
        vEjbClass.add("");
        vHome.add("");
        vRemote.add("");
        vLocalHome.add("");
        vLocal.add("");

        // Inspection runs inside the constructor, so the getters are complete once it returns; on
        // a JavaModelException the lists keep what was added before the failure.
        try {
            doInspect();
        } catch (JavaModelException e) {
            e.printStackTrace();
        }
    }

    public Vector getEjbClass(){
        return vEjbClass;
    }

    public Vector getHome(){
        return vHome;
    }

    public Vector getRemote(){
        return vRemote;
    }

    public Vector getLocalHome(){
        return vLocalHome;
    }

    public Vector getLocal(){
        return vLocal;
    }

    // EJB project의 Source를 Inspection하기 위한 함수.
    private void doInspect() throws JavaModelException{
        // The folder becomes a Java element; findJavaElement descends only from a package fragment
        // root or package fragment, and collects nothing from any other kind.
        IJavaElement javaElement = JavaCore.create(project.findMember("/ejbModule"));

        Vector vector = new Vector();
        // EJB project에서 사용되는 Java project의 java element를 취득하기 위한 함수.
        findJavaElement(javaElement, vector);

        // The "ClientProject" property names a workspace project whose /ejbModule folder is
        // searched into the same vector, so interfaces kept in a client project are listed as
        // well.
        Properties properties = ComponentCore.createComponent(project).getMetaProperties();

        if (properties != null) {
            String clientProjectName = properties.getProperty("ClientProject");
            if (clientProjectName != null) {
                IProject clientProject = project.getWorkspace().getRoot().getProject(clientProjectName);
                IJavaElement clientJavaElement = JavaCore.create(clientProject.findMember("/ejbModule"));
                // EJB project에서 사용되는 Java project의 java element를 취득하기 위한 함수.
                findJavaElement(clientJavaElement, vector);
            }
        }

        // The vector holds only CompilationUnit objects, as findJavaElement adds nothing else, so
        // the cast below holds.
        for (int i = 0; i < vector.size(); i++) {

            CompilationUnit cUnit = (CompilationUnit) vector.get(i);

            // Java Sorce에서 main type을 취득.
            IType type = cUnit.findPrimaryType();
            // A unit with no primary type, one not named like its file, is skipped.
            if(type == null)
                continue;

            // These are the names as the source writes them, often simple names, so each is
            // qualified before it is compared.
            String[] superInterfaces = type.getSuperInterfaceNames();

            int k;

            // 선택된 EJB type에 따라 결과를 저장.
            for (k = 0; k < superInterfaces.length; k++) {
                // Worked case with beanType "javax.ejb.SessionBean": "class CartBean implements
                // SessionBean" in package shop, with "import javax.ejb.*;", qualifies to the bean
                // type and adds "shop.CartBean" to the EJB class list. The break means a type
                // lands in one list at most, chosen by its first matching super-interface.
                superInterfaces[k] = qualify(cUnit, superInterfaces[k]);
                if(superInterfaces[k].equals(this.beanType)){
                    getEjbClass().add(convertJavaElementName(cUnit));
                    break;
                }
                else if(superInterfaces[k].equals(SUPER_TYPE_REMOTE)){
                    getRemote().add(convertJavaElementName(cUnit));
                    break;
                }
                else if(superInterfaces[k].equals(SUPER_TYPE_HOME)){
                    getHome().add(convertJavaElementName(cUnit));
                    break;
                }
                else if(superInterfaces[k].equals(SUPER_TYPE_LOCAL)){
                    getLocal().add(convertJavaElementName(cUnit));
                    break;
                }
                else if(superInterfaces[k].equals(SUPER_TYPE_LOCAL_HOME)){
                    getLocalHome().add(convertJavaElementName(cUnit));
                    break;
                }
            }
        }
    }

    /**
     * A super interface named by its simple name, as the source writes it after an import, gets
     * the qualified name of that import: "SessionBean" with "import javax.ejb.SessionBean;" gives
     * "javax.ejb.SessionBean", and so does "import javax.ejb.*;", as the EJB types are in that
     * package. Other names are returned as they are.
     */
    private String qualify(CompilationUnit cUnit, String name) throws JavaModelException {
        // A name containing a dot is taken as already qualified.
        if (name.indexOf('.') >= 0)
            return name;
        IImportDeclaration[] imports = cUnit.getImports();
        for (int i = 0; i < imports.length; i++) {
            // A single-type import matches when it ends with a dot and the simple name, so "Home"
            // does not match "x.MyHome".
            if (!imports[i].isOnDemand() && imports[i].getElementName().endsWith("." + name))
                return imports[i].getElementName();
        }
        // An on-demand import gives no list of its package's types, so only the five names
        // compared in doInspect are tried against it.
        String[] types = { beanType, SUPER_TYPE_REMOTE, SUPER_TYPE_HOME, SUPER_TYPE_LOCAL, SUPER_TYPE_LOCAL_HOME };
        for (int i = 0; i < imports.length; i++) {
            for (int j = 0; j < types.length; j++) {
                if (imports[i].isOnDemand() && types[j].equals(imports[i].getElementName().replace("*", name)))
                    return types[j];
            }
        }
        // A simple name with no matching import, such as a type from the same package, comes back
        // as is and matches none of the constants.
        return name;
    }

    /**
     * Recurses from a package fragment root through its package fragments and adds each
     * compilation unit to vector; class files and other elements are passed over.
     */
    private void findJavaElement(IJavaElement javaElement, Vector vector) throws JavaModelException{

        if(javaElement instanceof PackageFragmentRoot){
            IJavaElement[] children = ((IParent)javaElement).getChildren();
            for (int i = 0; i < children.length; i++) {
                findJavaElement(children[i], vector);
            }
            return;
        }

        if(javaElement instanceof PackageFragment) {
            IJavaElement[] children = ((IParent)javaElement).getChildren();
            for (int i = 0; i < children.length; i++) {
                findJavaElement(children[i], vector);
            }
            return;
        }

        if(javaElement instanceof CompilationUnit) {
            vector.add(javaElement);
            return;
        }

    }

    /**
     * Joins the package segments, each followed by a dot, then the main type name: {"shop","ejb"}
     * and "CartBean" give "shop.ejb.CartBean", and a default package gives just "CartBean".
     */
    private String convertJavaElementName(CompilationUnit cUnit){
        String name = "";
        char[][] packages = cUnit.getPackageName();
        for (int i = 0; i < packages.length; i++) {
            name += String.valueOf(packages[i]);
            name += ".";   //$NON-NLS-1$
        }
        name += String.valueOf(cUnit.getMainTypeName());
        return name;
    }

    /**
     * Both fields are set in the constructor before doInspect, which reads them.
     */
    private String beanType;
    private IProject project;
}
