/*
 * Renders the sample group for the sample owner and checks the result. It checks the editor chosen
 * for each property and the value it shows, the masking of secret values, the option lists of
 * select boxes, the mandatory and hidden flags, display names, and the sub group checkbox. It also
 * checks that the rendered group survives a JSON round trip. A second owner with no stored values
 * shows how unset values are rendered.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.ui.web.capi.property.editor.ui.PasswordInputField;
import com.cyrinor.ui.web.capi.property.editor.ui.SelectBox;
import com.cyrinor.ui.web.capi.property.editor.ui.TextInputField;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

class UIMapperRenderTest extends HostTestSupport
{
    private static List<String> texts(SelectBox box)
    {
        // Option texts in list order, so whole lists, including a leading empty option, can be
        // compared at once.
        return box.getOptions().stream().map(SelectBox.Option::getText).collect(Collectors.toList());
    }

    @Test
    void rendersGroupAndSendsItAsJSON()
    {
        UIPropertyGroup group = render();
        String json = UIMapper.toJSON(group);
        UIPropertyGroup received = UIMapper.fromJSON(json);

        // Serializing the parsed group must give the same JSON again, so every property the front
        // end receives is read back intact.
        assertEquals(json, UIMapper.toJSON(received));
        assertEquals("Shop-1", received.getOwnerID());
        assertEquals("M-1001", ((TextInputField)editor(received, "merchantID")).getValue());
        assertEquals("CHF", ((SelectBox)editor(received, "currency")).getValue());
        assertEquals(5, ((SelectBox)editor(received, "currency")).getOptions().size());
        assertTrue(editor(received, "password") instanceof PasswordInputField);
        // Editors are built with modified false, and this holds inside sub groups too.
        assertFalse(editor(received, "fallback/endpoint").isModified());
    }

    @Test
    void editorPerTypeAndSecretMode()
    {
        UIPropertyGroup group = render();

        TextInputField text = editor(group, "merchantID");
        // The exact class is compared, since instanceof would also accept PasswordInputField, a
        // subclass of TextInputField.
        assertEquals(TextInputField.class, text.getClass());
        assertEquals("M-1001", text.getValue());

        PasswordInputField password = editor(group, "password");
        // The stored password has six characters, yet five asterisks are shown, so the mask does
        // not follow the value's length.
        assertEquals("*****", password.getValue());

        TextInputField garbled = editor(group, "apiKey");
        assertEquals(TextInputField.class, garbled.getClass());
        // A plain text field whose value keeps only the last four characters; the other twelve are
        // shown as asterisks.
        assertEquals("************4242", garbled.getValue());
        // Autocomplete is turned off for this secret field.
        assertFalse(garbled.isAutoCompleteEnabled());

        // by the property's key, by the enum's class key (TEST has a body of its own), then the constant;
        // mandatory and set: no empty option
        SelectBox mode = editor(group, "mode");
        assertEquals(List.of("Test payments", "Live payments", "SANDBOX"), texts(mode));
        // The selected value is the constant name, not the shown text.
        assertEquals("LIVE", mode.getValue());

        // optional: empty option; sorted by name; the stored inactive CHF is added
        SelectBox currency = editor(group, "currency");
        // Five entries: the empty option and four currency names, ordered by their English names
        // rather than by code.
        assertEquals(List.of("", "British Pound", "Euro", "Swiss Franc", "US Dollar"), texts(currency));
    }

    @Test
    void unsetValuesOfAnotherOwner()
    {
        // The owner needs only an ID; nothing is stored for "Shop-2".
        BusinessObject owner = () -> "Shop-2";
        UIPropertyGroup group = mapper.getUIPropertyGroup(owner, HostRunner.SAMPLE_GROUP);

        assertEquals("Shop-2", group.getOwnerID());
        // An unset mandatory enum gets an empty option with value "" first, and no option is
        // selected, unlike the set case above.
        assertEquals("", ((SelectBox)editor(group, "mode")).getOptions().get(0).getValue());
        assertNull(((SelectBox)editor(group, "mode")).getValue());
        // The unset password shows an empty string, while the unset apiKey shows null, so the two
        // secret modes differ here.
        assertEquals("", ((PasswordInputField)editor(group, "password")).getValue());
        assertNull(((TextInputField)editor(group, "apiKey")).getValue());
        assertTrue(group.getProperty("fallback").getSubGroupCheckbox());
        // The sub group checkbox is offered but unticked when the sub group has no value.
        assertFalse(group.getProperty("fallback").getSubGroupCheckboxEnabled());
    }

    @Test
    void flagsAndTexts()
    {
        UIPropertyGroup group = render();

        assertTrue(group.getProperty("merchantID").isMandatory());
        // Hidden is null when no hiding mode is given; otherwise it carries the mode word.
        assertNull(group.getProperty("merchantID").getHidden());
        assertEquals("always", group.getProperty("internalNote").getHidden());
        assertEquals("never", group.getProperty("apiKey").getHidden());

        UIProperty fallback = group.getProperty("fallback");
        assertFalse(fallback.isMandatory());
        assertTrue(fallback.getSubGroupCheckbox());
        assertTrue(fallback.getSubGroupCheckboxEnabled());
        assertTrue(property(group, "fallback/endpoint").isMandatory());

        assertEquals("Payment service", group.getDisplayName());
        assertEquals("Merchant ID", group.getProperty("merchantID").getDisplayName());
        // No display text exists for apiKey, so its property ID is shown instead.
        assertEquals("apiKey", group.getProperty("apiKey").getDisplayName());
        assertEquals("Fallback", fallback.getSubPropertyGroup().getDisplayName());
    }
}
