/*
 * Stand-in for the platform's property framework: one failed constraint of a validated group value.
 */
package com.cyrinor.platform.property.capi.validation;

import com.cyrinor.platform.property.capi.Path;
import com.cyrinor.platform.property.capi.PropertyGroupValue;

import java.util.Locale;

public class ConstraintViolation
{
    private final PropertyGroupValue validatedObject;

    private final Path path;

    private final String message;

    public ConstraintViolation(PropertyGroupValue validatedObject, Path path, String message)
    {
        this.validatedObject = validatedObject;
        this.path = path;
        this.message = message;
    }

    /**
     * @return the group value that was validated, the root of the path
     */
    public PropertyGroupValue getValidatedObject()
    {
        return validatedObject;
    }

    public Path getPath()
    {
        return path;
    }

    /**
     * The stand-in has its messages in English only.
     */
    public String getMessage(Locale locale)
    {
        return message;
    }
}
