/*
 * Stand-in for the platform's property engine: keeps the property group values of each owner in
 * memory and stores only values that validate.
 */
package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyEngine
{
    private final Map<Object, Map<String, PropertyGroupValue>> configurations = new HashMap<>();

    /**
     * @return the stored values of the group for the owner, or null if none are stored
     */
    public PropertyGroupValue getConfigurationForOwner(Object owner, PropertyGroupDescriptor group)
    {
        return configurations.getOrDefault(owner, Map.of()).get(group.getID());
    }

    /**
     * Stores the values for the owner, replacing those stored for the group before.
     *
     * @throws ConstraintViolationException if the values do not validate; nothing is stored then
     */
    public void setConfigurationAtOwner(Object owner, PropertyGroupValue value)
    {
        List<ConstraintViolation> violations = value.validate();
        if (!violations.isEmpty())
        {
            throw new ConstraintViolationException(violations);
        }
        configurations.computeIfAbsent(owner, o -> new HashMap<>()).put(value.getGroup().getID(), value);
    }
}
