package daldatix.tool.xmlui.component;

/**
 * Checks length limits and a regex on non-blank input. A limit of 0 or less is switched off.
 */
public class StringValidator extends BaseValidator {

    private int _minimumLength;
    private int _maximumLength;
    private int _fixedLength;

    private String _minimumLengthMessage;
    private String _maximumLengthMessage;
    private String _fixedLengthMessage;
    private String _patternMatchingMessage;

    private String _pattern;

    public StringValidator() {
        super();
    }

    private StringValidator(boolean required) {
        super(required);
    }

    /**
     * Order: blank or required first, then fixed, maximum, minimum and pattern; the first failure
     * is thrown. Blank input that is not required passes, so a minimum length never applies to it.
     */
    public void validate(String name, String input) throws ValidationException {
        if (checkRequired(name, input))
            return;

        // Checked before max and min, so a wrong length reports the fixed-length message.
        if (_fixedLength > 0 && input.length() != _fixedLength) {
            throw new ValidationException(buildFixedLengthMessage(name));
        }

        // Length counts UTF-16 chars, so a character outside the BMP counts as 2.
        if (_maximumLength > 0 && input.length() > _maximumLength) {
            throw new ValidationException(buildMaximumLengthMessage(name));
        }

        if (_minimumLength > 0 && input.length() < _minimumLength) {
            throw new ValidationException(buildMinimumLengthMessage(name));
        }

        // The whole input must match, e.g. "[0-9]+" rejects "12a". A malformed pattern throws
        // PatternSyntaxException here, not ValidationException.
        if (_pattern != null && !input.matches(_pattern)) {
            throw new ValidationException(buildPatternMatchingMessage(name));
        }
    }

    /**
     * <p>
     * 최소 길이를 반환한다.
     * </p>
     * 
     * <p>
     * 만일 지정되지 않았을 경우 0이며, 0보다 크면 지정된 경우이다.
     * </p>
     * 
     * @return 최소 길이
     */
    public int getMinimumLength() {
        return _minimumLength;
    }

    /**
     * <p>
     * 최소 길이를 지정한다.
     * </p>
     * 
     * @param minimumLength
     *            최소 길이
     */
    public void setMinimumLength(int minimumLength) {
        _minimumLength = minimumLength;
    }

    /**
     * <p>
     * 최소 길이 메시지를 반환한다.
     * </p>
     * 
     * @return 최소 길이 메시지
     */
    public String getMinimumLengthMessage() {
        return _minimumLengthMessage;
    }

    /**
     * <p>
     * 최소 길이 메시지를 지정한다.
     * </p>
     * 
     * @param string
     *            최소 길이 메시지
     */
    public void setMinimumLengthMessage(String string) {
        _minimumLengthMessage = string;
    }

    /**
     * <p>
     * 최소 길이 메시지를 구축한다.
     * </p>
     * 
     * @param name
     *            이름
     * @return 최소 길이 메시지
     */
    protected String buildMinimumLengthMessage(String name) {
        String pattern = "You must enter at least {0} characters for {1}.";
        // The number is passed as a string, so MessageFormat adds no grouping: 1000 prints as
        // "1000", not "1,000".
        return formatString(pattern, Integer.toString(_minimumLength), name);
    }

    /**
     * <p>
     * 정해진 길이를 반환한다.
     * </p>
     * 
     * <p>
     * 만일 지정되지 않았다면 0이다.
     * </p>
     * 
     * @return 길이
     */
    public int getFixedLength() {
        return _fixedLength;
    }

    /**
     * <p>
     * 길이를 지정한다.
     * </p>
     * 
     * @param fixedLength
     *            길이
     */
    public void setFixedLength(int fixedLength) {
        _fixedLength = fixedLength;
    }

    /**
     * <p>
     * 정해진 길이 메시지를 설정한다.
     * </p>
     * 
     * @param fixedLengthMessage
     *            메시지
     */
    public void setFixedLengthMessage(String fixedLengthMessage) {
        _fixedLengthMessage = fixedLengthMessage;
    }

    /**
     * <p>
     * 정해진 길이가 무시되었을 경우 사용하는 메시지를 구축한다.
     * </p>
     * 
     * @param name
     *            이름
     * @return 메시지
     */
    protected String buildFixedLengthMessage(String name) {
        String pattern = "You must enter only {0} characters for {1}.";
        return formatString(pattern, Integer.toString(_fixedLength), name);
    }

    /**
     * 최대 길이를 반환한다.
     * 
     * @return 최대 길이
     */
    public int getMaximumLength() {
        return _maximumLength;
    }

    /**
     * <p>
     * 최대 길이를 설정한다.
     * </p>
     * 
     * @param maximumLength
     *            최대 길이
     */
    public void setMaximumLength(int maximumLength) {
        _maximumLength = maximumLength;
    }

    /**
     * <p>
     * 최대 길이 메시지를 지정한다.
     * </p>
     * 
     * @param maximumLengthMessage
     *            최대 길이 메시지
     */
    public void setMaximumLengthMessage(String maximumLengthMessage) {
        _maximumLengthMessage = maximumLengthMessage;
    }

    /**
     * <p>
     * 설정된 최대 길이가 무시되었을 경우 사용하게 될 메시지를 구축한다.
     * </p>
     * 
     * @param name
     *            이름
     * @return 구축된 메시지
     */
    protected String buildMaximumLengthMessage(String name) {
        String pattern = "You must enter maximum {0} characters for {1}.";
        return formatString(pattern, Integer.toString(_maximumLength), name);
    }

    public String getPattern() {
        return this._pattern;
    }

    /**
     * <p>
     * 입력 값을 검증할 패턴을 설정한다.
     * </p>
     * 
     * @param pattern
     *            검증을 수행할 패턴
     */
    public void setPattern(String pattern) {
        this._pattern = pattern;
    }

    /**
     * <p>
     * 패턴 불일치 메시지를 설정한다.
     * </p>
     * 
     * @param patternMatchingMessage
     *            패턴 불일치 메시지
     */
    public void setPatternMatchingMessage(String patternMatchingMessage) {
        _patternMatchingMessage = patternMatchingMessage;
    }

    /**
     * <p>
     * 설정된 패턴에 입력 값이 매치되지 않을 경우 사용하는 메시지를 구축한다.
     * </p>
     * 
     * @param name
     *            이름
     * @return 메시지
     */
    protected String buildPatternMatchingMessage(String name) {
        String pattern = "You must enter string matched by \"{0}\" for {1}.";
        return formatString(pattern, _pattern, name);
    }
}
