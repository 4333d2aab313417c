/*
 * Stand-in for the platform's property framework: marks a property of a group definition as
 * mandatory (see PropertyGroupDescriptor).
 */
package com.cyrinor.platform.property.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mandatory
{
}
