/*
 * Text field that behaves exactly as XMLUITextField and adds no members.
 */
package daldatix.tool.xmlui.component;

public class XMLUIReferredTextField extends XMLUITextField
{
}
