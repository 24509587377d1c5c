/*
 * Rejects a value for the "context-path" id unless it begins with a slash; values for any other id
 * pass unchecked.
 */
package daldatix.tool.xmlui.validator;

import daldatix.tool.xmlui.component.IValidator;
import daldatix.tool.xmlui.component.ValidationException;

public class DDEditorValidator extends IValidator
{
  @Override
  public void validate( String id, String value ) throws ValidationException {
    if( id.equals( "context-path" ) ) {
      // For example, "app" throws ValidationException while "/app" passes.
      if( !value.startsWith( "/" ) )
        throw new ValidationException();
    }
  }
}
