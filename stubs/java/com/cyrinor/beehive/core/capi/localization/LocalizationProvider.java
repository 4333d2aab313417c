/*
 * Stand-in for the platform's localization: texts from properties bundles on the classpath.
 */
package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizationProvider
{
    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
                    .getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private final List<String> bundleNames;

    /**
     * @param bundleNames the base names of the bundles to read, searched in this order
     */
    public LocalizationProvider(String... bundleNames)
    {
        this.bundleNames = List.of(bundleNames);
    }

    /**
     * @return the text for the key in the context's locale, or null if no bundle has one
     */
    public String getText(LocalizationContext context, String key)
    {
        Locale locale = context.getLocale().getJavaLocale();
        for (String bundleName : bundleNames)
        {
            try
            {
                ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale, CONTROL);
                if (bundle.containsKey(key))
                {
                    return bundle.getString(key);
                }
            }
            catch (MissingResourceException e)
            {
                // no such bundle for this locale: look in the next one
            }
        }
        return null;
    }
}
