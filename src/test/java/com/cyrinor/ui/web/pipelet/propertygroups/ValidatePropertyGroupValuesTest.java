/*
 * Runs the validation pipelet and checks that it reports errors on the affected properties without
 * storing anything. It covers a valid and an invalid edit, violations supplied in the dictionary
 * that are mapped onto their properties, and an empty supplied list that lets the group through
 * unchecked.
 */
package com.cyrinor.ui.web.pipelet.propertygroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.ui.web.capi.property.editor.ui.SelectBox;
import com.cyrinor.ui.web.internal.property.mapping.HostTestSupport;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;

import org.junit.jupiter.api.Test;

import java.util.List;

class ValidatePropertyGroupValuesTest extends HostTestSupport
{
    private int validate(PipelineDictionary dictionary) throws Exception
    {
        return host.execute(ValidatePropertyGroupValues.class, dictionary);
    }

    @Test
    void validatesWithoutStoring() throws Exception
    {
        UIPropertyGroup group = render();
        edit(group, "merchantID", "M-2002");
        PipelineDictionary valid = dictionary(group);

        assertEquals(Pipelet.PIPELET_NEXT, validate(valid));
        // The group passes, and the later check of stored values shows that validation alone
        // writes nothing.
        assertFalse(result(valid).isInvalid());

        // The same group is edited again, so the merchantID edit is still there; only the sub
        // group's mandatory endpoint is now cleared.
        edit(group, "fallback/endpoint", "");
        PipelineDictionary invalid = dictionary(group);

        assertEquals(Pipelet.PIPELET_ERROR, validate(invalid));
        UIPropertyGroup reported = result(invalid);
        assertEquals(List.of("A value is required for 'endpoint'."),
                        property(reported, "fallback/endpoint").getErrorMessages());
        // An error inside the sub group also marks the fallback property as invalid.
        assertTrue(reported.getProperty("fallback").isInvalid());
        assertEquals("M-1001", stored().get("merchantID"));
    }

    @Test
    void suppliedViolationsLandOnTheirProperties() throws Exception
    {
        PipelineDictionary dictionary = dictionary(render());
        // Validating an empty group value gives violations for its mandatory properties, and the
        // pipelet reports these supplied violations on the matching fields.
        dictionary.put("ConstraintViolations", new PropertyGroupValue(HostRunner.SAMPLE_GROUP).validate());

        assertEquals(Pipelet.PIPELET_ERROR, validate(dictionary));

        UIPropertyGroup reported = result(dictionary);
        assertEquals(List.of("A value is required for 'merchantID'."),
                        reported.getProperty("merchantID").getErrorMessages());
        assertEquals(List.of("A value is required for 'mode'."), reported.getProperty("mode").getErrorMessages());
        // currency is optional, so the empty value gives it no violation.
        assertTrue(reported.getProperty("currency").getErrorMessages().isEmpty());
    }

    @Test
    void emptyViolationsAreAcceptedAsTheyAre() throws Exception
    {
        UIPropertyGroup group = render();
        edit(group, "currency", "ABC");
        PipelineDictionary dictionary = dictionary(group);
        // An empty supplied list counts as no violations: the unknown currency "ABC" passes, the
        // exit is PIPELET_NEXT, and its value comes back unconverted.
        dictionary.put("ConstraintViolations", List.of());

        assertEquals(Pipelet.PIPELET_NEXT, validate(dictionary));
        assertEquals("ABC", ((SelectBox)editor(result(dictionary), "currency")).getValue());
    }
}
