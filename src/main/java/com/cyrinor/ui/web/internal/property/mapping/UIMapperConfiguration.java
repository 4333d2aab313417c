/*
 * Holds optional editor choices per property group, keyed by group ID; UIMapper asks it for the
 * editor class named for a property.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import java.util.HashMap;

public class UIMapperConfiguration
{
    private HashMap<String, UIPropertyGroupMappingEntry> mappings = new HashMap<String, UIPropertyGroupMappingEntry>();

    public UIMapperConfiguration()
    {
        super();
    }

    public void addPropertyGroupMapping(final UIPropertyGroupMappingEntry entry)
    {
        // A second entry for the same group ID replaces the first.
        this.mappings.put(entry.getPropertyGroup(), entry);
    }

    public String getEditor(final String groupID, final String propertyID)
    {
        UIPropertyGroupMappingEntry g = mappings.get(groupID);
        // Returns null when the group has no entry, and UIMapper then picks an editor by the
        // features it supports.
        return g != null ? g.getEditor(propertyID) : null;
    }
}
