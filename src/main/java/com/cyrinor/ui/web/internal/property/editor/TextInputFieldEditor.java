package com.cyrinor.ui.web.internal.property.editor;

import com.cyrinor.beehive.core.capi.util.StringGarbler;
import com.cyrinor.platform.property.capi.annotation.Secret;
import com.cyrinor.ui.web.capi.property.editor.Editor;
import com.cyrinor.ui.web.capi.property.editor.PropertyType;
import com.cyrinor.ui.web.capi.property.editor.ui.PasswordInputField;
import com.cyrinor.ui.web.capi.property.editor.ui.TextInputField;
import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import javax.inject.Inject;

/**
 * Property editor for {@link String},
 * represented by a {@link TextInputField}.
 * <p>
 * The property type is assumed not to be a collection type.<br>
 * There are no restrictions regarding input values possible.
 * <p>
 * If a property is marked secure, the implementation
 * uses the secret annotation
 * (from {@link PropertyType} implementation) in order to compute the correct value.
 * The underlying secret handling comes from the property framework.<br>
 */
public class TextInputFieldEditor implements Editor<String>
{
    @Inject
    private StringGarbler garbler;
    
    @Override
    public boolean isSupported(PropertyType propertyType)
    {
        // Secret String properties are accepted too; secrecy only changes the field type in
        // getUIEditor.
        if (!propertyType.getValueType().equals(String.class))
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    public UIEditor getUIEditor(String value, PropertyType propertyType, Object implicitValue)
    {
        if (!propertyType.isSecret())
        {
            return new TextInputField(value);
        }
        
        Secret secret = propertyType.getAnnotation(Secret.class);
        if (secret != null)
        {
            // GARBLED_LEFT and GARBLED_RIGHT show garbled text in a plain field with auto complete
            // off. Every other display type, and a missing annotation, falls through to the
            // password field.
            switch (secret.displayType())
            {
                // calculate garbled value display value
                case GARBLED_LEFT:
                {
                    String garbled = garbler.garble(value, secret.clearTextLength(), true, secret.garbleChar());
                    TextInputField input = new TextInputField(garbled);
                    input.setAutoCompleteEnabled(false);
                    return input;
                }
                case GARBLED_RIGHT:
                {
                    String garbled = garbler.garble(value, secret.clearTextLength(), false, secret.garbleChar());
                    TextInputField input = new TextInputField(garbled);
                    input.setAutoCompleteEnabled(false);
                    return input;
                }
                default:
                    break;
            }
        }
        
        // set a predefined custom number of stars as display value
        String placeholder = (value != null) ? "*****" : "";
        return new PasswordInputField(placeholder);
    }
    
    @Override
    public String getValue(UIEditor editor, PropertyType propertyType, Object implicitValue)
    {
        String value;
        if (propertyType.isSecret())
        {
            // the field type depends on the secret display type
            Secret secret = propertyType.getAnnotation(Secret.class);
            if (secret != null)
            {
                // The cast must mirror the branch taken in getUIEditor for the same property type,
                // or a ClassCastException follows.
                switch (secret.displayType())
                {
                    case GARBLED_LEFT:
                    case GARBLED_RIGHT:
                        TextInputField textField = (TextInputField)editor;
                        value = textField.getValue();
                        break;
                    default:
                        PasswordInputField pwField = (PasswordInputField)editor;
                        value = pwField.getValue();
                }
            }
            else
            {
                PasswordInputField pwField = (PasswordInputField)editor;
                value = pwField.getValue();
            }
        }
        else
        {
            TextInputField field = (TextInputField)editor;
            value = field.getValue();
        }
        // Null or empty input maps to null.
        if( value == null || value.isEmpty() )
        {
            return null;
        }
        // Only surrounding spaces are removed. A value of only spaces passes the empty check above
        // and is returned as an empty string, not null.
        return value.trim();
    }
}
