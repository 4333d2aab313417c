/*
 * Chooses a localizer by value type. Enum types get a new EnumLocalizer built from the given
 * prefix, and every other type shares one default localizer that ignores the prefix.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.ui.web.capi.property.editor.ValueLocalizer;

public class ValueLocalizerFactoryImpl implements ValueLocalizerFactory
{

    private static final ValueLocalizer<Object> DEFAULTLOCALIZER = new ValueLocalizer<Object>()
    {

        @Override
        public String getDisplayName(Object value)
        {
            // Shows a value as its toString result, so a null value throws a NullPointerException.
            return value.toString();
        }

    };

    @Override
    @SuppressWarnings("unchecked")
    public <T> ValueLocalizer<? super T> getLocalizer(Class<T> valueType, String localizationPrefix)
    {
        if(valueType.isEnum())
        {
            return (ValueLocalizer<? super T>) new EnumLocalizer(localizationPrefix);
        }
        else
        {
            // This needs no cast for any T, because a ValueLocalizer of Object accepts every
            // value.
            return DEFAULTLOCALIZER;
        }
    }

}
