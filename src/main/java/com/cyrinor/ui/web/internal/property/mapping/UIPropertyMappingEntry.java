/*
 * Holds one pair of property ID and editor name, which UIPropertyGroupMappingEntry stores as a key
 * and a value.
 */
package com.cyrinor.ui.web.internal.property.mapping;

public class UIPropertyMappingEntry
{
    private String id;
    private String editor;

    public void setProperty(String id)
    {
        this.id = id;
    }

    public String getProperty()
    {
        return id;
    }

    public void setEditor(String editor)
    {
        this.editor = editor;
    }

    public String getEditor()
    {
        return editor;
    }
}
