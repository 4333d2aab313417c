/*
 * Stand-in for the platform's extension framework: names the extension point a method reads.
 */
package com.cyrinor.platform.extension.capi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtensionPoint
{
    Class<?> type();

    String id();
}
