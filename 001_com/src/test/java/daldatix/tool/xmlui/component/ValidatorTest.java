/*
 * Checks the validators' order of checks and their exact messages, how a text field builds its
 * validator from a schema element, and the context-path rule of DDEditorValidator.
 */
package daldatix.tool.xmlui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.validator.DDEditorValidator;

import org.junit.Test;

public class ValidatorTest {

	/**
	 * Fails when the value passes, and otherwise compares the message exactly.
	 */
	private static void refused(IValidator validator, String name, String value, String message) {
		try {
			validator.validate(name, value);
			fail(value + " passed");
		} catch (ValidationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void stringValidatorChecksFixedThenMaximumThenMinimumThenPattern() throws Exception {
		StringValidator validator = new StringValidator();
		validator.setMinimumLength(1000);
		// Blank input passes any limit while the value is not required.
		validator.validate("name", " ");
		validator.setRequired(true);
		// A single blank counts as empty once required.
		refused(validator, "name", " ", "You must enter a value for name.");
		refused(validator, "name", "abc", "You must enter at least 1000 characters for name.");

		validator.setMaximumLength(2);
		// With maximum 2 and minimum 1000, "abc" fails on the maximum, so the maximum is checked
		// first.
		refused(validator, "name", "abc", "You must enter maximum 2 characters for name.");
		validator.setFixedLength(3);
		// The fixed length is checked before the maximum.
		refused(validator, "name", "abcd", "You must enter only 3 characters for name.");

		validator = new StringValidator();
		validator.setPattern("[a-z]+");
		validator.validate("name", "ab");
		refused(validator, "name", "ab1", "You must enter string matched by \"[a-z]+\" for name.");
	}

	@Test
	public void numberValidatorChecksTypeRangeAndPattern() throws Exception {
		NumberValidator validator = new NumberValidator();
		try {
			validator.setValueType("string");
			fail();
		} catch (IllegalArgumentException e) {
		}
		validator.setValueType("int");
		validator.setMinimum(Double.valueOf(1));
		validator.setMaximum(Double.valueOf(65535));
		// Empty input passes when not required, and blanks around a number are ignored.
		validator.validate("port", "");
		validator.validate("port", " 8080 ");
		refused(validator, "port", "80.5", "You must enter a number of type int for port.");
		// Limits are inclusive and are shown without a trailing ".0".
		refused(validator, "port", "0", "You must enter at least 1 for port.");
		refused(validator, "port", "70000", "You must enter at most 65535 for port.");
		validator.setPattern("[0-9]{4}");
		// The pattern is checked after the range, against the input as given.
		refused(validator, "port", "80", "You must enter string matched by \"[0-9]{4}\" for port.");
		validator.setRequired(true);
		refused(validator, "port", "", "You must enter a value for port.");
	}

	@Test
	public void textFieldsGetAStringValidatorFromTheirElement() throws Exception {
		XMLUIElement element = new XMLUIElement();
		element.setMinOccurs(1);
		element.setMaxLength(4);
		// A minInclusive alone does not give a NumberValidator; the length limit and the required
		// flag from minOccurs are used.
		element.setMinInclusive("1");
		XMLUITextField field = new XMLUITextField();
		field.setConstraints(element);

		assertTrue(field.getValidator() instanceof StringValidator);
		refused(field.getValidator(), "ejb-name", "", "You must enter a value for ejb-name.");
		refused(field.getValidator(), "ejb-name", "Basket", "You must enter maximum 4 characters for ejb-name.");
	}

	@Test
	public void contextPathMustStartWithASlash() throws Exception {
		DDEditorValidator validator = new DDEditorValidator();
		// Only the context-path value must start with a slash; other names pass.
		validator.validate("context-path", "/shop");
		validator.validate("display-name", "shop");
		try {
			validator.validate("context-path", "shop");
			fail();
		} catch (ValidationException e) {
		}
	}
}
