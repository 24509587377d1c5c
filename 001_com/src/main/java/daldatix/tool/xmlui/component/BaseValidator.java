package daldatix.tool.xmlui.component;

import java.text.MessageFormat;

/**
 * Shared required check and message formatting. Subclasses call checkRequired first in validate.
 */
public abstract class BaseValidator extends IValidator {
    private boolean _required;
    private String _requiredMessage;

    public BaseValidator() {
        super();
    }

    protected BaseValidator(boolean required) {
        this._required = required;
    }

    public boolean isRequired() {
        return _required;
    }

    /**
     * <p>
     * Required가 설정되었는지 여부를 설정한다.
     * </p>
     * 
     * @param b
     *            required 설정 여부
     */
    public void setRequired(boolean b) {
        _required = b;
    }

    /**
     * MessageFormat parses quotes and braces in the pattern, so literal ones must be escaped
     * there. Arguments are not parsed.
     */
    protected String formatString(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    protected String formatString(String pattern, Object arg) {
        return formatString(pattern, new Object[] { arg });
    }

    protected String formatString(String pattern, Object arg1, Object arg2) {
        return formatString(pattern, new Object[] { arg1, arg2 });
    }

    /**
     * <p>
     * 필수형식을 검사한다.
     * </p>
     * 
     * @param name
     *            name
     * @param input
     *            Object to be checked
     */
    protected boolean checkRequired(String name, String input) throws ValidationException {
        boolean isEmpty = isBlank(input);

        if (_required && isEmpty) {
            throw new ValidationException(buildRequiredMessage(name));
        }
        return isEmpty;
    }

    /**
     * <p>
     * 주어진 문자열이 비었는지 검사한다.
     * </p>
     * 
     * @param input
     *            검사할 문자열
     */
    protected boolean isBlank(String input) {
        // Whitespace-only input also counts as blank.
        if (input == null || input.length() == 0) {
            return true;
        } else if (input.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getRequiredMessage() {
        return _requiredMessage;
    }

    /**
     * <p>
     * Required 메시지를 설정한다.
     * </p>
     * 
     * @param string
     *            메시지
     */
    public void setRequiredMessage(String string) {
        _requiredMessage = string;
    }

    protected String buildRequiredMessage(String name) {
        String pattern = "You must enter a value for {0}.";
        return formatString(pattern, name);
    }
}
