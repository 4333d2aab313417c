package com.cyrinor.ui.web.capi.property.editor.ui;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A {@link PasswordInputField} implements a text input field whose
 * content is not shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordInputField extends TextInputField
{

    /**
     * Creates a new instance without a value.
     */
    public PasswordInputField()
    {
        // Adds no fields to TextInputField. Only its class name, carried as typeID, sets it apart
        // in the JSON.
        super();
    }

    /**
     * Creates a new instance, initialized with the supplied value.
     *
     * @param value the value to set
     */
    public PasswordInputField(String value)
    {
        super(value);
    }
}
