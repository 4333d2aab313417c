package com.cyrinor.ui.web.capi.property.editor;

/**
 * A {@link ValueLocalizer} can localize a value, given e.g. as enum
 * constant.
 * <p>
 * This can be used to localize values from a {@link PropertyType}.
 *
 * @param <T> the type to localize
 */
public interface ValueLocalizer<T>
{

    /**
     * Localizes a value of a type for presentation to a UI user.
     * <p>
     * The returned value should provide a visible hint for the UI
     * field where the value is shown, that is should not be a
     * technical key for implementations to use internally instead of
     * the supplied value.
     * <p>
     * Returns <code>null</code> for a <code>null</code> value, otherwise
     * an appropriate localized value should always be returned.
     *
     * @param value the value to localize
     * @return the localized value
     */
    String getDisplayName(T value);
}
