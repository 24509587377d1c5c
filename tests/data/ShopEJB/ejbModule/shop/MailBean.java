/*
 * Declares an empty abstract message-driven bean class with no methods.
 */
package shop;

public abstract class MailBean implements javax.ejb.MessageDrivenBean {
}
