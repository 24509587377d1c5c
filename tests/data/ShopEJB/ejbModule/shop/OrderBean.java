/*
 * Declares an empty abstract entity bean class with no fields or methods.
 */
package shop;

public abstract class OrderBean implements javax.ejb.EntityBean {
}
