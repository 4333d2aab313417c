/*
 * Describes how one property's value should be edited: its value type, whether it is secret,
 * mandatory or hidden, and the localizer for its values. Every value is fixed in the constructor
 * from the descriptor and the caller's flags. The hidden setting is merged from a caller-supplied
 * value and the descriptor's own, and annotation lookups go to the descriptor.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.platform.property.capi.annotation.Hidden;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.ui.web.capi.property.editor.PropertyType;
import com.cyrinor.ui.web.capi.property.editor.ValueLocalizer;

import java.lang.annotation.Annotation;

public class PropertyTypeImpl implements PropertyType
{

    private Class<?> valueType;

    private boolean secret;

    private boolean mandatory;

    private String hidden;

    private ValueLocalizer<?> valueLocalizer;

    private PropertyDescriptor<?> propertyDescriptor;

    public PropertyTypeImpl(final PropertyDescriptor<?> propertyDescriptor, final boolean secret, final boolean mandatory,
                    final ValueLocalizerFactory localizerFactory)
    {
        // With no hidden value given, NEVER is passed, so the descriptor's own hidden setting wins
        // in determineHiddenValue.
        this(propertyDescriptor, secret, mandatory, Hidden.HideType.NEVER.get(), localizerFactory);
    }

    public PropertyTypeImpl(final PropertyDescriptor<?> propertyDescriptor, final boolean secret, final boolean mandatory,
                    final String hidden,
                    final ValueLocalizerFactory localizerFactory)
    {
        super();

        // The caller's flag can only add secrecy, so a descriptor marked secret stays secret.
        this.secret = secret || propertyDescriptor.isSecret();
        this.valueType = propertyDescriptor.getValueType();
        this.propertyDescriptor = propertyDescriptor;
        // Values are localized under the property's prefix plus "values.", for example
        // "propertygroup.mail.properties.mode.values.".
        this.valueLocalizer = localizerFactory.getLocalizer(this.valueType,
                        LocalizationUtil.getLocalizationPrefix(propertyDescriptor) + "values.");
        this.mandatory = mandatory;
        this.hidden = determineHiddenValue(hidden, propertyDescriptor.getHidden());
    }

    /**
     * A null, empty or NEVER value on either side defers to the other side. Beyond that, ALWAYS on
     * either side wins, and any other pair gives EDIT. For example, global EDIT with property
     * ALWAYS gives ALWAYS, while global NEVER with property EDIT gives EDIT.
     */
    private String determineHiddenValue(final String globalHidden, final String propertyHidden)
    {
        if(globalHidden == null || globalHidden.isEmpty() || Hidden.HideType.NEVER.get().equals(globalHidden))
        {
            return propertyHidden;
        }
        else if(propertyHidden == null || propertyHidden.isEmpty() || Hidden.HideType.NEVER.get().equals(propertyHidden))
        {
            return globalHidden;
        }
        else if(Hidden.HideType.ALWAYS.get().equals(globalHidden) || Hidden.HideType.ALWAYS.get().equals(propertyHidden))
        {
            return Hidden.HideType.ALWAYS.get();
        }
        else
        {
            return Hidden.HideType.EDIT.get();
        }
    }

    @Override
    public Class<?> getValueType()
    {
        return valueType;
    }

    @Override
    public boolean isSecret()
    {
        return secret;
    }

    @Override
    public boolean isMandatory()
    {
        return mandatory;
    }

    @Override
    public String getHidden()
    {
        return hidden;
    }

    @Override
    public String toString()
    {
        return "[valueType=" + valueType + ", secret=" + secret + ", hidden =" + hidden + ", mandatory=" + mandatory + "]";
    }

    @Override
    public ValueLocalizer<?> getValueLocalizer()
    {
        return valueLocalizer;
    }

    @Override
    public <A extends Annotation> A getAnnotation(final Class<A> annotationClass)
    {
        // Annotations are read from the descriptor, not from the value type.
        return propertyDescriptor.getAnnotation(annotationClass);
    }
}
