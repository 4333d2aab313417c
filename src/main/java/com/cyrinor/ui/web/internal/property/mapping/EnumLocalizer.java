/*
 * Turns enum constants into display text for property editors. It tries a key built from the given
 * prefix first, then a key built from the enum's class name, and falls back to the constant's own
 * text when neither key has a translation.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.ui.web.capi.property.editor.ValueLocalizer;

public class EnumLocalizer implements ValueLocalizer<Enum<?>>
{
    /**
     * Looked up once in the constructor and then shared by every call to getDisplayName.
     */
    private LocalizationProvider localizationProvider;

    private String prefix;

    public EnumLocalizer(final String localizationPrefix)
    {
        super();

        localizationProvider = (LocalizationProvider)NamingMgr.getInstance().lookupProvider(
                        "LocalizationProvider");

        this.prefix = localizationPrefix;
    }

    @Override
    public String getDisplayName(final Enum<?> v)
    {
        LocalizationContext context = LocalizationContext.create();

        // With prefix "propertygroup.g.properties.p.values." and the constant RED, the key looked
        // up is "propertygroup.g.properties.p.values.RED".
        String r = localizationProvider.getText(context, prefix + v.name());
        if(r != null)
        {
            return r;
        }

        // getDeclaringClass is used so that constants with their own class bodies still resolve to
        // the enum type's name.
        r = localizationProvider.getText(context, v.getDeclaringClass().getName() + "." + v.name());
        if(r != null)
        {
            return r;
        }

        return v.toString();
    }
}
