package daldatix.tool.xmlui.component;

/**
 * Thrown by a validator for a value it rejects; the message, when given, tells the user why.
 */
public class ValidationException extends Exception {

	public ValidationException() {
	}

	public ValidationException(String message) {
		super(message);
	}
}
