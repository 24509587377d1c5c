package daldatix.tool.xmlui.component;

import java.math.BigDecimal;

/**
 * Checks that non-blank input is a number of the value type, within the limits and matching a
 * regex. A limit left null is switched off.
 */
public class NumberValidator extends BaseValidator {

	private String _valueType;

	private Double _minimum;
	private Double _maximum;

	private String _pattern;

	public NumberValidator() {
		super();
	}

	/**
	 * Order: blank or required first, then the number form, minimum, maximum and pattern; the first
	 * failure is thrown. Blank input that is not required passes.
	 */
	public void validate(String name, String input) throws ValidationException {
		if (checkRequired(name, input))
			return;

		// Surrounding blanks are ignored, as the text field writes the value trimmed.
		double value;
		try {
			value = parse(input.trim());
		} catch (NumberFormatException e) {
			throw new ValidationException(buildNumberMessage(name));
		}

		if (_minimum != null && value < _minimum.doubleValue()) {
			throw new ValidationException(buildMinimumMessage(name));
		}

		if (_maximum != null && value > _maximum.doubleValue()) {
			throw new ValidationException(buildMaximumMessage(name));
		}

		if (_pattern != null && !input.matches(_pattern)) {
			throw new ValidationException(buildPatternMatchingMessage(name));
		}
	}

	/**
	 * <p>
	 * Sets the value type: "int", "long", "float" or "double".
	 * </p>
	 * 
	 * <p>
	 * Any other type throws IllegalArgumentException; XMLUIComponent.setConstraints then falls
	 * back to a StringValidator.
	 * </p>
	 * 
	 * @param valueType
	 *            the value type
	 */
	public void setValueType(String valueType) {
		if (!"int".equals(valueType) && !"long".equals(valueType) && !"float".equals(valueType)
				&& !"double".equals(valueType)) {
			throw new IllegalArgumentException("not a number type: " + valueType);
		}
		_valueType = valueType;
	}

	/**
	 * Whole types take only whole numbers, e.g. "1.5" fails for "int".
	 */
	private double parse(String input) {
		if (_valueType.equals("int")) {
			return Integer.parseInt(input);
		} else if (_valueType.equals("long")) {
			return Long.parseLong(input);
		} else if (_valueType.equals("float")) {
			return Float.parseFloat(input);
		}
		return Double.parseDouble(input);
	}

	/**
	 * <p>
	 * Sets the smallest allowed value.
	 * </p>
	 * 
	 * @param minimum
	 *            the minimum, itself allowed
	 */
	public void setMinimum(Double minimum) {
		_minimum = minimum;
	}

	/**
	 * <p>
	 * Sets the largest allowed value.
	 * </p>
	 * 
	 * @param maximum
	 *            the maximum, itself allowed
	 */
	public void setMaximum(Double maximum) {
		_maximum = maximum;
	}

	/**
	 * <p>
	 * Sets the regex the whole input must match.
	 * </p>
	 * 
	 * @param pattern
	 *            the pattern
	 */
	public void setPattern(String pattern) {
		this._pattern = pattern;
	}

	protected String buildNumberMessage(String name) {
		String pattern = "You must enter a number of type {0} for {1}.";
		return formatString(pattern, _valueType, name);
	}

	protected String buildMinimumMessage(String name) {
		String pattern = "You must enter at least {0} for {1}.";
		return formatString(pattern, toText(_minimum), name);
	}

	protected String buildMaximumMessage(String name) {
		String pattern = "You must enter at most {0} for {1}.";
		return formatString(pattern, toText(_maximum), name);
	}

	protected String buildPatternMatchingMessage(String name) {
		String pattern = "You must enter string matched by \"{0}\" for {1}.";
		return formatString(pattern, _pattern, name);
	}

	/**
	 * A limit is shown without a trailing ".0" and without grouping, e.g. 1000.0 gives "1000".
	 */
	private String toText(Double limit) {
		return BigDecimal.valueOf(limit.doubleValue()).stripTrailingZeros().toPlainString();
	}
}
