/*
 * Declares an empty home interface, extending EJBHome, with no create methods.
 */
package shop;

public interface CartHome extends javax.ejb.EJBHome {
}
