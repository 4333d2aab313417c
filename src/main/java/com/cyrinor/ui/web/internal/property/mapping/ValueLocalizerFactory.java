/*
 * Declares how to pick a ValueLocalizer for a value type, given a prefix for its localization
 * keys.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.ui.web.capi.property.editor.ValueLocalizer;

/**
 * Defaults for model element localizing.
 */
public interface ValueLocalizerFactory
{
    @SuppressWarnings("javadoc")
    public <T> ValueLocalizer<? super T> getLocalizer(Class<T> valueType, String localizationKeyPrefix);
}
