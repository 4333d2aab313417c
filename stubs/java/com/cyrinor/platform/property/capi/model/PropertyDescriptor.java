/*
 * Stand-in for the platform's property framework: describes one property, read from a field of a
 * group definition. The field's name is the ID and its type the value type; @Mandatory, @Secret
 * and @Hidden on the field give those features. A field whose type is a class nested in the
 * definition (not an enum) is a sub group: its value is a PropertyGroupValue of that class's group.
 */
package com.cyrinor.platform.property.capi.model;

import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.annotation.Hidden;
import com.cyrinor.platform.property.capi.annotation.Mandatory;
import com.cyrinor.platform.property.capi.annotation.Secret;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class PropertyDescriptor<T>
{
    private final PropertyGroupDescriptor group;

    private final Field field;

    private final PropertyGroupDescriptor subGroup;

    PropertyDescriptor(PropertyGroupDescriptor group, Field field)
    {
        this.group = group;
        this.field = field;
        Class<?> type = field.getType();
        this.subGroup = type.isMemberClass() && !type.isEnum() ? new PropertyGroupDescriptor(type) : null;
    }

    public String getID()
    {
        return field.getName();
    }

    public PropertyGroupDescriptor getGroup()
    {
        return group;
    }

    public Class<?> getValueType()
    {
        return subGroup != null ? PropertyGroupValue.class : field.getType();
    }

    /**
     * @return the group of the sub group's value, or null if this property holds a plain value
     */
    public PropertyGroupDescriptor getSubGroup()
    {
        return subGroup;
    }

    public boolean isSecret()
    {
        return field.isAnnotationPresent(Secret.class);
    }

    public boolean isMandatory()
    {
        return field.isAnnotationPresent(Mandatory.class);
    }

    public String getHidden()
    {
        Hidden hidden = field.getAnnotation(Hidden.class);
        return (hidden != null ? hidden.value() : Hidden.HideType.NEVER).get();
    }

    public <A extends Annotation> A getAnnotation(Class<A> annotationClass)
    {
        return field.getAnnotation(annotationClass);
    }
}
