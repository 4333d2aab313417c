/*
 * Keeps, for one property group, a map from property ID to editor name. It is filled from
 * UIPropertyMappingEntry objects and read one property at a time.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import java.util.HashMap;

public class UIPropertyGroupMappingEntry
{
    private String propertyGroup; // ID of the propertygroup

    private HashMap<String, String> mappings = new HashMap<String, String>();

    public void setPropertyGroup(String propertyGroup)
    {
        this.propertyGroup = propertyGroup;
    }

    public String getPropertyGroup()
    {
        return propertyGroup;
    }

    public void addPropertyMapping(UIPropertyMappingEntry entry)
    {
        // A second entry with the same property ID replaces the earlier editor. getEditor returns
        // null for an ID that was never added.
        mappings.put(entry.getProperty(), entry.getEditor());
    }

    public String getEditor(String propertyID)
    {
        return mappings.get(propertyID);
    }
}
