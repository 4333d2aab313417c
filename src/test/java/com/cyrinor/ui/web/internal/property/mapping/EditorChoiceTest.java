/*
 * Checks how the mapper picks an editor for a property. For the sample group it picks one by the
 * property's type. For the local Limits group it uses the class named in a mapping configuration,
 * and the tests check the errors when that class is missing, when it cannot handle the property,
 * or when no editor fits the type. Each lookup goes through editorFor, which first asks the mapper
 * for the property's type and then for the editor of that type. configure sets a new configuration
 * on the mapper, so it must run before the lookup it is meant to affect.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.ui.web.internal.property.editor.CurrencySelectBox;
import com.cyrinor.ui.web.internal.property.editor.EnumSelectBox;
import com.cyrinor.ui.web.internal.property.editor.TextInputFieldEditor;

import org.junit.jupiter.api.Test;

class EditorChoiceTest extends HostTestSupport
{
    /**
     * The group is built from these fields: label is a String, and maxAmount is an Integer, a type
     * for which, as noTypeEditor expects, no editor is found.
     */
    static class Limits
    {
        String label;

        Integer maxAmount;
    }

    /**
     * Built once and shared by all tests; only its ID and its properties are read.
     */
    private static final PropertyGroupDescriptor LIMITS = new PropertyGroupDescriptor(Limits.class);

    private Object editorFor(PropertyGroupDescriptor group, String propertyID)
    {
        PropertyDescriptor<?> property = group.getProperty(propertyID);
        // Both calls use the mapper the base class takes before each test, so the editor is chosen
        // for the type the mapper itself derives.
        return mapper.getEditor(property, mapper.getPropertyType(property, false));
    }

    private void configure(String propertyID, String editor)
    {
        // Each call builds a configuration with exactly one group mapping that holds one property
        // mapping, keyed by the Limits group's ID, and hands it to the mapper.
        UIPropertyMappingEntry property = new UIPropertyMappingEntry();
        property.setProperty(propertyID);
        property.setEditor(editor);
        UIPropertyGroupMappingEntry group = new UIPropertyGroupMappingEntry();
        group.setPropertyGroup(LIMITS.getID());
        group.addPropertyMapping(property);
        UIMapperConfiguration configuration = new UIMapperConfiguration();
        configuration.addPropertyGroupMapping(group);
        mapper.setConfiguration(configuration);
    }

    @Test
    void choosesByTypeOrAsConfigured()
    {
        assertTrue(editorFor(HostRunner.SAMPLE_GROUP, "merchantID") instanceof TextInputFieldEditor);
        // The password property gets the same editor class as plain text; the render test shows
        // that this editor still produces a PasswordInputField bean.
        assertTrue(editorFor(HostRunner.SAMPLE_GROUP, "password") instanceof TextInputFieldEditor);
        assertTrue(editorFor(HostRunner.SAMPLE_GROUP, "mode") instanceof EnumSelectBox);
        assertTrue(editorFor(HostRunner.SAMPLE_GROUP, "currency") instanceof CurrencySelectBox);
    }

    @Test
    void configuredEditorMissingOrUnsupported()
    {
        configure("label", "com.example.NoSuchEditor");
        RuntimeException missing = assertThrows(RuntimeException.class, () -> editorFor(LIMITS, "label"));
        // The message names the editor class as configured, the property ID and the group's name,
        // which is 'Limits' for the group built from the Limits class.
        assertEquals("Editor 'com.example.NoSuchEditor' not found for property 'label' of property group 'Limits'.",
                        missing.getMessage());

        // This class exists, but a currency select box does not fit the String label, so the
        // failure moves from "not found" to "not supported".
        configure("label", CurrencySelectBox.class.getName());
        RuntimeException unsupported = assertThrows(RuntimeException.class, () -> editorFor(LIMITS, "label"));
        assertTrue(unsupported.getMessage().contains("does not support all required property features"));
    }

    @Test
    void noEditorForType()
    {
        // No editor is configured for maxAmount, so the choice falls to its Integer type, and
        // nothing matches it.
        RuntimeException none = assertThrows(RuntimeException.class, () -> editorFor(LIMITS, "maxAmount"));
        assertTrue(none.getMessage().startsWith("No editor found matching the required features"));
    }
}
