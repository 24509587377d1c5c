/*
 * Base for validators. validate reports a failure by throwing ValidationException, and
 * setParameters stores the Properties it is given.
 */
package daldatix.tool.xmlui.component;

import java.util.Properties;

public abstract class IValidator {
    private Properties params;

    public abstract void validate(String name, String value) throws ValidationException;

    public void setParameters(Properties params) {
        this.params = params;
    }
}
