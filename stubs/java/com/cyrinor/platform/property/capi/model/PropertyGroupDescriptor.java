/*
 * Stand-in for the platform's property framework: describes a property group.
 * A group is defined by a class: its simple name is the group ID and each instance field, in
 * declaration order, is a property (see PropertyDescriptor).
 */
package com.cyrinor.platform.property.capi.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class PropertyGroupDescriptor
{
    private final String id;

    private final List<PropertyDescriptor<?>> properties = new ArrayList<>();

    public PropertyGroupDescriptor(Class<?> definition)
    {
        id = definition.getSimpleName();
        for (Field field : definition.getDeclaredFields())
        {
            if (!Modifier.isStatic(field.getModifiers()))
            {
                properties.add(new PropertyDescriptor<>(this, field));
            }
        }
    }

    public String getID()
    {
        return id;
    }

    public List<PropertyDescriptor<?>> getProperties()
    {
        return properties;
    }

    /**
     * @return the property with the given ID, or null if the group has none
     */
    public PropertyDescriptor<?> getProperty(String propertyID)
    {
        for (PropertyDescriptor<?> property : properties)
        {
            if (property.getID().equals(propertyID))
            {
                return property;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return id;
    }
}
