package com.cyrinor.ui.web.capi.property.editor.ui;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * A {@link TextInputField} implements a text input field.
 * The <code>value</code> property represents the current data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextInputField extends AbstractUIEditor
{

    /**
     * Only this field takes part in equals and hashCode; it may be null.
     */
    private String value;
    
    private boolean invalid;
    
    private boolean autoCompleteEnabled;
    
    /**
     * The deprecated garble settings are stored and returned, but nothing in this class reads
     * them. Garbling of secret values is applied by the property editor before the value is set.
     */
    @Deprecated
    private boolean garble = false;
    
    @Deprecated
    private boolean garbleFromLeft = false;
    
    @Deprecated
    private int garbleClearTextLength;
    
    /**
     * Creates a new instance without a value.
     */
    public TextInputField()
    {
        // Fields start valid and with auto complete on. The one-argument constructor calls this()
        // first, so it gets the same defaults before the value is set.
        this.autoCompleteEnabled = true;
        this.invalid = false;
    }
    
    /**
     * Creates a new instance, initialized with the supplied value.
     * 
     * @param value the value to set 
     */
    public TextInputField(String value)
    {
        this();
        setValue(value);
    }

    /**
     * Returns the value of the input field.
     * @return the value (display data)
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the input field.
     * 
     * @param value the value to set (the display value)
     */
    public void setValue(String value)
    {
        this.value = value;
    }
    
    /**
     * Tells whether the auto complete mechanism is enabled.
     *
     * @return <code>true</code>, if auto complete is enabled, <code>false</code>otherwise.
     */
    public boolean isAutoCompleteEnabled()
    {
        return autoCompleteEnabled;
    }

    /**
     * Enables this field to get automatically auto completion values from the previous entered values.
     *
     * @param autoCompleteEnabled <code>true</code>, if auto complete should be enabled, <code>false</code>otherwise.
     */
    public void setAutoCompleteEnabled(boolean autoCompleteEnabled)
    {
        this.autoCompleteEnabled = autoCompleteEnabled;
    }
    
    /**
     * Check if the content of the field should be garbled.
     * 
     * @return <code>true</code>if the content of the field should be garbled, otherwise <code>false</code>. 
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public boolean isGarble()
    {
        return garble;
    }

    /**
     * Set the value garble flag.
     * 
     * @param garble <code>true</code> if the value should be garbled, otherwise <code>false</code>.
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public void setGarble(boolean garble)
    {
        this.garble = garble;
    }
    
    /**
     * Check if the the value should be garbled from the left side.
     * 
     * @return <code>true</code>if the value should be garbled from the left side, otherwise <code>false</code>.
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public boolean isGarbleFromLeft()
    {
        return garbleFromLeft;
    }
    
    /**
     * Set the value garble direction.
     * 
     * @param garbleFromLeft <code>true</code> if the value should be garbled from the left side, otherwise <code>false</code>.
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public void setGarbleFromLeft(boolean garbleFromLeft)
    {
        this.garbleFromLeft = garbleFromLeft; 
    }
    
    /**
     * Get the length of clear text to garble at a method call.
     * 
     * @return the length of clear text to preserve. 
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public int getGarbleClearTextLength()
    {
        return garbleClearTextLength;
    }
    
    /**
     * Set the length of clear text to preserve.
     * 
     * @param garbleClearTextLength the length of clear text to preserve
     * @deprecated garbling is done by the property editor
     */
    @Deprecated
    public void setGarbleClearTextLength(int garbleClearTextLength)
    {
        this.garbleClearTextLength = garbleClearTextLength;
    }

    /**
     * The hash uses only the value, matching equals, which ignores the invalid, auto complete and
     * garble state. Two fields with the same text but different invalid flags are equal.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Classes must match exactly, so an instance of a subclass never equals a plain
        // TextInputField, even with the same value.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        
        TextInputField other = (TextInputField)obj;
        if (!Objects.equals(this.value, other.value))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns whether the input field is currently marked as invalid.
     * 
     * Typically this is set to <code>false</code>, until
     * {@link #markAsInvalid()} is called. 
     * 
     * @return true if the input field is marked as invalid, false otherwise.
     */
    @Override
    public boolean isInvalid()
    {
        return invalid;
    }    
    
    /**
     * Sets whether the input field is invalid.
     * @deprecated The {@link TextInputField} does not hold information whether itself
     *               is valid; to set a field invalid call {@link #markAsInvalid()}
     * 
     * @param v the value is ignored 
     */
    @Deprecated
    public void setInvalid(boolean v)
    {
        // Nothing happens, the field cannot be set invalid through this method
    }    
    
    /**
     * Marks this field as invalid.
     * <p>
     * The field is not necessarily invalid in the terms of {@link #getErrorMessages()}.
     * it can also be set invalid by an external mechanism. For example if a page refresh
     * on a GUI is requested this field is set invalid so a reverted value can be set
     * after the refresh to satisfy other editors.
     */
    public void markAsInvalid()
    {
        // The flag is one-way: nothing in this class resets it to false. Because setInvalid
        // ignores its argument, a field bound from JSON through setters always starts valid.
        invalid = true;
    }
}
