/*
 * Stand-in for the platform's property framework: marks a property as secret and says how an
 * editor shows its value.
 */
package com.cyrinor.platform.property.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Secret
{
    DisplayType displayType() default DisplayType.MASKED;

    /** How many characters stay clear in a garbled display. */
    int clearTextLength() default 4;

    char garbleChar() default '*';

    enum DisplayType
    {
        MASKED, GARBLED_LEFT, GARBLED_RIGHT
    }
}
