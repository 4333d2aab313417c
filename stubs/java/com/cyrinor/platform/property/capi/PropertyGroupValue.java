/*
 * Stand-in for the platform's property framework: the values of one property group, a sub
 * group's value being a PropertyGroupValue itself. Its JSON form is the map of property ID to value.
 */
package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyGroupValue
{
    private final PropertyGroupDescriptor group;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public PropertyGroupValue(PropertyGroupDescriptor group)
    {
        this.group = group;
    }

    public PropertyGroupDescriptor getGroup()
    {
        return group;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(PropertyDescriptor<T> property)
    {
        return (T)values.get(property.getID());
    }

    /**
     * Sets the value of a property; null removes it.
     */
    public void setProperty(PropertyDescriptor<?> property, Object value)
    {
        if (value == null)
        {
            values.remove(property.getID());
        }
        else
        {
            values.put(property.getID(), value);
        }
    }

    public PropertyGroupDescriptor getSubGroupType(PropertyDescriptor<?> property)
    {
        return property.getSubGroup();
    }

    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    @JsonValue
    public Map<String, Object> getValues()
    {
        return values;
    }

    /**
     * @return one violation per mandatory property without a value, sub group values included
     */
    public List<ConstraintViolation> validate()
    {
        List<ConstraintViolation> violations = new ArrayList<>();
        validate(this, List.of(), violations);
        return violations;
    }

    private void validate(PropertyGroupValue root, List<Path.Node> parentPath, List<ConstraintViolation> violations)
    {
        List<Path.Node> groupPath = new ArrayList<>(parentPath);
        groupPath.add(new Path.GroupNode(group));
        for (PropertyDescriptor<?> property : group.getProperties())
        {
            List<Path.Node> path = new ArrayList<>(groupPath);
            path.add(new Path.PropertyNode(property));
            Object value = values.get(property.getID());
            if (value == null && property.isMandatory())
            {
                violations.add(new ConstraintViolation(root, new Path(path),
                                "A value is required for '" + property.getID() + "'."));
            }
            else if (value instanceof PropertyGroupValue)
            {
                ((PropertyGroupValue)value).validate(root, path, violations);
            }
        }
    }
}
