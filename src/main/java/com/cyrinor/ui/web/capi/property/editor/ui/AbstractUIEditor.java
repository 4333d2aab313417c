package com.cyrinor.ui.web.capi.property.editor.ui;

/**
 * Base class of the UI editor beans.
 * <p>
 * The <code>modified</code> property travels in the JSON: it is <code>false</code> as an
 * editor builds the bean and is set to <code>true</code> by the front end when the user
 * changes the field.
 */
public abstract class AbstractUIEditor implements UIEditor
{

    private boolean modified;

    /**
     * Returns the class name, which is what the JSON <code>typeID</code> carries.
     */
    @Override
    public String getTypeID()
    {
        // The runtime class is used, so a subclass such as PasswordInputField sends its own name,
        // and renaming a class changes the JSON.
        return getClass().getName();
    }

    @Override
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Sets whether the user has changed the value of the editor.
     *
     * @param modified <code>true</code> if the value has been changed
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }
}
