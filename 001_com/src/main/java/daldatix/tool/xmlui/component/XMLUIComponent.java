/*
 * Base for XMLUI editor widgets. It holds the item type, the default value, a validator and the
 * XMLUIElement the widget edits. setXmlUIElement copies the element's name, display name and
 * default. setConstraints turns the element's limits into a number or string validator. The
 * subclass getValue and refreshUI methods read this element, so it must be set before they run.
 */
package daldatix.tool.xmlui.component;

import jeus.tool.xmlui.schema.XMLUIContainer;
import jeus.tool.xmlui.schema.XMLUIElement;

import daldatix.tool.xmlui.engine.XMLUIControl;
import daldatix.tool.xmlui.engine.XMLUIEngine;

import org.eclipse.swt.widgets.Listener;

public abstract class XMLUIComponent extends XMLUIControl implements Listener {
    public XMLUIComponent(XMLUIEngine engine, XMLUIContainer container) {
        super(engine, container);
    }

    public XMLUIComponent() {
        super();
    }

    public void setType(String componentType) {
        this.itemType = componentType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    protected String itemType = "string";

    protected String defaultValue = "";

    protected IValidator validator;

    protected boolean required;

    private XMLUIElement xmlUIElement;

    /**
     * setType must come first, because the number validator's value type is taken from itemType.
     */
    public void setConstraints(XMLUIElement element) {
        try {
            // Any RuntimeException while the number validator is built sends control to the string
            // validator. Double.valueOf on a non-numeric bound is one such case.
            NumberValidator nvalidator = new NumberValidator();
            nvalidator.setValueType(itemType);

            String min = element.getMinInclusive();
            String max = element.getMaxInclusive();

            if (min != null && min.trim().length() > 0) {
                nvalidator.setMinimum(Double.valueOf(min));
            }

            if (max != null && max.trim().length() > 0) {
                nvalidator.setMaximum(Double.valueOf(max));
            }

            // A value is required only when minOccurs is above 0.
            nvalidator.setRequired(element.getMinOccurs() > 0);

            if (element.getPattern() != null && element.getPattern().trim().length() > 0) {
                nvalidator.setPattern(element.getPattern());
            }

            this.validator = nvalidator;
        } catch (RuntimeException e) {
            // 숫자형이 아니면 문자열 검증기를 사용한다.
            StringValidator svalidator = new StringValidator();

            int min = element.getMinLength();
            int max = element.getMaxLength();

            // StringValidator checks each length only when it is above 0, so lengths of 0 apply no
            // limit.
            svalidator.setMinimumLength(min);
            svalidator.setMaximumLength(max);
            svalidator.setFixedLength(element.getLength());

            if (element.getPattern() != null && element.getPattern().trim().length() > 0) {
                svalidator.setPattern(element.getPattern());
            }

            svalidator.setRequired(element.getMinOccurs() > 0);

            this.validator = svalidator;
        }
    }

    public void setValidator(IValidator validator) {
        this.validator = validator;
    }

    public boolean isRequired() {
        return required;
    }

    public String getItemType() {
        return itemType;
    }

    public IValidator getValidator() {
        return validator;
    }

    /**
     * 내부 구현에 의하여 설정된 값을 초기상태로 돌린다.
     */
    public abstract void resetValue();

    /**
     * A component has no child panels.
     */
    protected XMLUIControl[] getChildConfigPanels() {
        return new XMLUIControl[0];
    }

    public String getType() {
        return itemType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    protected void update() {
    }

    public XMLUIElement getXmlUIElement() {
        return xmlUIElement;
    }

    public void setXmlUIElement(XMLUIElement xmlUIElement) {
        this.xmlUIElement = xmlUIElement;
        setName(xmlUIElement.getName());
        setDisplayName(xmlUIElement.getDisplayName());
        // This can replace the initial "" default with null, a case that XMLUIBoolean.resetValue
        // handles.
        setDefaultValue(xmlUIElement.getDefaultValue());
    }
}
