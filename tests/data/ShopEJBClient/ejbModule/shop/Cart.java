/*
 * Declares an empty remote interface, extending EJBObject, with no business methods.
 */
package shop;

public interface Cart extends javax.ejb.EJBObject {
}
