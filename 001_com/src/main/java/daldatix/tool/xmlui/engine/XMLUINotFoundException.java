/*
 * Checked exception the engine throws when a container path cannot be resolved or uses the $name$
 * form.
 */
package daldatix.tool.xmlui.engine;

public class XMLUINotFoundException extends Exception {

	public XMLUINotFoundException() {
	}

	public XMLUINotFoundException(Throwable cause) {
		super(cause);
	}

	public XMLUINotFoundException(String message) {
		super(message);
	}

	public XMLUINotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
