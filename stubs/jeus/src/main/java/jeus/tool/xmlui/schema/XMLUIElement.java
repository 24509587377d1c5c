/*
 * Stand-in for the application server's client library: one item of the descriptor editor's UI
 * definitions, serialized into the <name>.conf resources inside an XMLUIContainer.
 */
package jeus.tool.xmlui.schema;

import java.io.Serializable;

/**
 * One field of a panel: a descriptor element with a text value (or an empty element), how it is
 * edited and the constraints its value must meet. Lengths and occurrences of 0 leave their check
 * off.
 */
public class XMLUIElement implements Serializable {

	private static final long serialVersionUID = 540L;

	private String name;
	private String displayName;
	private String defaultValue;
	private String itemType;
	private String elementUIClass;
	private String[] candidateValue;
	private String readonly;
	private String validator;
	private String multi;
	private String required;
	private int minOccurs;
	private String pattern;
	private int minLength;
	private int maxLength;
	private int length;
	private String minInclusive;
	private String maxInclusive;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A "message:" key or the text itself.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * The component kind ("string", "textarea", "boolean", "empty", "choice", "echoice", "qname",
	 * a number type ...), optionally followed by bean properties in brackets.
	 */
	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * Class name of a custom component, optionally followed by bean properties in brackets, e.g.
	 * "pkg.ClassChoice[beanType=session,fieldType=home]".
	 */
	public String getElementUIClass() {
		return elementUIClass;
	}

	public void setElementUIClass(String elementUIClass) {
		this.elementUIClass = elementUIClass;
	}

	/**
	 * The values a choice offers.
	 */
	public String[] getCandidateValue() {
		return candidateValue;
	}

	public void setCandidateValue(String[] candidateValue) {
		this.candidateValue = candidateValue;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	/**
	 * Class name of a validator, optionally followed by parameters in brackets.
	 */
	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

	/**
	 * "true" when the element repeats.
	 */
	public String getMulti() {
		return multi;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getMinInclusive() {
		return minInclusive;
	}

	public void setMinInclusive(String minInclusive) {
		this.minInclusive = minInclusive;
	}

	public String getMaxInclusive() {
		return maxInclusive;
	}

	public void setMaxInclusive(String maxInclusive) {
		this.maxInclusive = maxInclusive;
	}
}
