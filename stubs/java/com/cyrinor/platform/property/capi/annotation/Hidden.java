/*
 * Stand-in for the platform's property framework: marks a property as hidden from the user.
 */
package com.cyrinor.platform.property.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Hidden
{
    HideType value() default HideType.ALWAYS;

    enum HideType
    {
        NEVER("never"), ALWAYS("always"), EDIT("edit");

        private final String value;

        HideType(String value)
        {
            this.value = value;
        }

        public String get()
        {
            return value;
        }
    }
}
