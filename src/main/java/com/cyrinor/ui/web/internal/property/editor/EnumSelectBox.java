/*
 * Converts between enum property values and a select box. Building the box lists every constant of
 * the property's enum class, labelled by the property's localizer and keyed by constant name;
 * reading the box maps the selected name back to a constant. An empty selection stands for null in
 * both directions.
 */
package com.cyrinor.ui.web.internal.property.editor;

import com.cyrinor.ui.web.capi.property.editor.ConversionException;
import com.cyrinor.ui.web.capi.property.editor.Editor;
import com.cyrinor.ui.web.capi.property.editor.PropertyType;
import com.cyrinor.ui.web.capi.property.editor.ValueLocalizer;
import com.cyrinor.ui.web.capi.property.editor.ui.SelectBox;
import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic property editor for enum types, represented by a {@link SelectBox}.
 * 
 */
public class EnumSelectBox implements Editor<Enum<?>>
{
    @Override
    public boolean isSupported(PropertyType propertyType)
    {
        return propertyType.getValueType().isEnum() && !propertyType.isSecret();
    }
    
    @Override
    public SelectBox getUIEditor(Enum<?> value, PropertyType propertyType, Object implicitValue)
    {
        ValueLocalizer<Enum<?>> localizer = propertyType.getValueLocalizer();
        
        // Unchecked cast that relies on isSupported having confirmed an enum value type.
        Class<? extends Enum<?>> enumType = (Class< ? extends Enum<?>>)propertyType.getValueType();
        Enum<?>[] values = enumType.getEnumConstants();
        List<SelectBox.Option> options = new ArrayList<>(values.length);
        // The empty option is added when the value is null, so a null value always has a matching
        // option.
        if (value == null || !propertyType.isMandatory())
        {
            options.add(new SelectBox.Option("", ""));
        }
        
        for (Enum<?> e : values)
        {
            // The option's value is the constant name, for example "RED" for constant RED, which
            // is what getValue parses back.
            options.add(new SelectBox.Option(localizer.getDisplayName(e), e.name()));
        }
        SelectBox box = new SelectBox(options);
        if (value != null)
        {
            box.setValue(value.name());
        }
        return box;
    }
    
    @Override
    public Enum<?> getValue(UIEditor editor, PropertyType propertyType, Object implicitValue)
                    throws ConversionException
    {
        SelectBox box = (SelectBox)editor;
        String v = box.getValue();
        // Null or empty input yields null, even for mandatory properties.
        if (v == null || v.isEmpty())
        {
            return null;
        }
        
        try
        {
            // The raw Class cast lets valueOf accept the wildcard type. An unknown name is wrapped
            // with no messages, so getErrorMessages returns an empty list.
            return Enum.valueOf((Class)propertyType.getValueType(), v);
        } catch (IllegalArgumentException ex)
        {
            throw new ConversionException(editor, ex);
        }
    }
    
}
