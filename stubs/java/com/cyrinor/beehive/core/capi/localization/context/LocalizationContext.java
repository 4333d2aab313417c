/*
 * Stand-in for the platform's localization context: the locale of the current request, which is
 * always English here.
 */
package com.cyrinor.beehive.core.capi.localization.context;

import java.util.Locale;

public class LocalizationContext
{
    private final ContextLocale locale;

    private LocalizationContext(Locale locale)
    {
        this.locale = new ContextLocale(locale);
    }

    public static LocalizationContext create()
    {
        return new LocalizationContext(Locale.ENGLISH);
    }

    public ContextLocale getLocale()
    {
        return locale;
    }

    public static class ContextLocale
    {
        private final Locale javaLocale;

        ContextLocale(Locale javaLocale)
        {
            this.javaLocale = javaLocale;
        }

        public Locale getJavaLocale()
        {
            return javaLocale;
        }
    }
}
