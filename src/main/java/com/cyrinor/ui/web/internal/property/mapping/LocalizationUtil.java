/*
 * Builds the dot-separated localization keys for property groups and their properties. Each
 * descriptor overload reads the IDs and passes them to the string overloads. The property prefix
 * extends the group prefix, and each key is its prefix plus an attribute name.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Utility class for resolving localization keys for the property engine.
 */
public class LocalizationUtil
{

    private LocalizationUtil()
    {
        // no instances
    }

    public static String getLocalizationPrefix(final PropertyGroupDescriptor propertyGroup)
    {
        return getLocalizationPrefix(propertyGroup.getID());
    }

    public static String getLocalizationKey(final PropertyGroupDescriptor propertyGroup, final String attribute)
    {
        return getLocalizationKey(propertyGroup.getID(), attribute);
    }

    public static String getLocalizationPrefix(final PropertyDescriptor<?> propertyDescriptor)
    {
        return getLocalizationPrefix(propertyDescriptor.getGroup().getID(), propertyDescriptor.getID());
    }

    public static String getLocalizationKey(final PropertyDescriptor<?> propertyDescriptor, final String attribute)
    {
        return getLocalizationKey(propertyDescriptor.getGroup().getID(), propertyDescriptor.getID(), attribute);
    }

    public static String getLocalizationPrefix(final String groupID)
    {
        // For group ID "mail" this gives "propertygroup.mail.", and the trailing dot lets callers
        // append an attribute directly.
        return "propertygroup." + groupID + ".";
    }

    public static String getLocalizationKey(final String groupID, final String attribute)
    {
        return getLocalizationPrefix(groupID) + attribute;
    }

    public static String getLocalizationPrefix(final String groupID, final String propertyID)
    {
        // For group "mail" and property "host" this gives "propertygroup.mail.properties.host.",
        // and the key for attribute "name" is that string followed by "name".
        return getLocalizationPrefix(groupID) + "properties." + propertyID + ".";
    }

    public static String getLocalizationKey(final String groupID, final String propertyID, final String attribute)
    {
        return getLocalizationPrefix(groupID, propertyID) + attribute;
    }
}
