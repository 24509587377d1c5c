/*
 * Declares an empty abstract session bean class with no methods.
 */
package shop;

public abstract class CartBean implements javax.ejb.SessionBean {
}
