/*
 * Runs the store pipelet on rendered and edited groups, then checks what the property engine holds
 * afterwards. Modified fields are converted, trimmed and saved. Unedited secret fields keep their
 * stored values, and a sub group is saved or dropped by its checkbox. When conversion or
 * validation fails, nothing is stored, the exit is PIPELET_ERROR, and the group comes back with
 * its field errors. A group whose owner differs from the requested owner is refused or skipped.
 */
package com.cyrinor.ui.web.pipelet.propertygroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.ui.web.internal.property.mapping.HostTestSupport;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

class StorePropertyGroupValuesTest extends HostTestSupport
{
    private int store(PipelineDictionary dictionary) throws Exception
    {
        // Returns the pipelet's exit code: PIPELET_NEXT or PIPELET_ERROR.
        return host.execute(StorePropertyGroupValues.class, dictionary);
    }

    @Test
    void storesModifiedValuesAndKeepsUnmodifiedOnes() throws Exception
    {
        UIPropertyGroup group = render();
        // The padding spaces show trimming, since "M-2002" is what gets stored.
        edit(group, "merchantID", " M-2002 ");
        edit(group, "mode", "TEST");
        edit(group, "currency", "EUR");
        edit(group, "fallback/comment", "backup");

        assertEquals(Pipelet.PIPELET_NEXT, store(dictionary(group)));

        Map<String, Object> stored = stored();
        assertEquals("M-2002", stored.get("merchantID"));
        assertEquals(HostRunner.Mode.TEST, stored.get("mode"));
        assertEquals("EUR", ((Currency)stored.get("currency")).getMnemonic());
        // The secret fields were not edited, so their masked text in the JSON does not overwrite
        // the stored values.
        assertEquals("s3cret", stored.get("password"));
        assertEquals("sk_live_51Hx4242", stored.get("apiKey"));
        // The stored sub group value holds the edited comment and the kept endpoint.
        assertEquals(Map.of("endpoint", "https://fallback.example.com", "comment", "backup"),
                        ((PropertyGroupValue)stored.get("fallback")).getValues());
    }

    @Test
    void unknownCurrencyIsReportedOnItsFieldAndNothingIsStored() throws Exception
    {
        UIPropertyGroup group = render();
        edit(group, "merchantID", "M-2002");
        // "ABC" is not an ISO currency code, so no currency is found for it.
        edit(group, "currency", "ABC");
        PipelineDictionary dictionary = dictionary(group);

        assertEquals(Pipelet.PIPELET_ERROR, store(dictionary));

        UIPropertyGroup reported = result(dictionary);
        assertTrue(reported.isInvalid());
        assertEquals(List.of("The currency could not be found."), reported.getProperty("currency").getErrorMessages());
        // One failing field keeps the whole group from being stored, so the valid merchantID edit
        // is lost too.
        assertEquals("M-1001", stored().get("merchantID"));
    }

    @Test
    void missingMandatoryValueGetsTheViolationMessage() throws Exception
    {
        UIPropertyGroup group = render();
        // An empty mandatory value gives a message that quotes the property ID, and fields without
        // problems get no message.
        edit(group, "merchantID", "");
        PipelineDictionary dictionary = dictionary(group);

        assertEquals(Pipelet.PIPELET_ERROR, store(dictionary));

        UIPropertyGroup reported = result(dictionary);
        assertEquals(List.of("A value is required for 'merchantID'."),
                        reported.getProperty("merchantID").getErrorMessages());
        assertTrue(reported.getProperty("mode").getErrorMessages().isEmpty());
        assertEquals("M-1001", stored().get("merchantID"));
    }

    @Test
    void uncheckedSubGroupIsDropped() throws Exception
    {
        UIPropertyGroup group = render();
        // Unticking the checkbox removes the fallback key from the stored values, while the rest
        // of the group is still saved.
        group.getProperty("fallback").setSubGroupCheckboxEnabled(false);

        assertEquals(Pipelet.PIPELET_NEXT, store(dictionary(group)));

        assertFalse(stored().containsKey("fallback"));
        assertEquals("M-1001", stored().get("merchantID"));
    }

    @Test
    void groupOfAnotherOwnerIsRefused() throws Exception
    {
        BusinessObject other = () -> "Shop-2";
        UIPropertyGroup group = render();
        edit(group, "merchantID", "M-2002");

        // A direct call with an owner other than the group's "Shop-1" throws.
        assertThrows(IllegalArgumentException.class, () -> mapper.storeValues(other, HostRunner.SAMPLE_GROUP, group));

        PipelineDictionary dictionary = dictionary(group);
        dictionary.put("Owner", other);
        // Through the pipelet, a mismatched "Owner" neither throws nor fails: the exit is
        // PIPELET_NEXT, the validated map stays empty, and nothing is stored for either owner.
        assertEquals(Pipelet.PIPELET_NEXT, store(dictionary));
        assertTrue(((Map<?, ?>)dictionary.getOptional("ValidatedPropertyGroupConfiguration")).isEmpty());
        assertNull(host.getInstance(PropertyEngine.class).getConfigurationForOwner(other, HostRunner.SAMPLE_GROUP));
        assertEquals("M-1001", stored().get("merchantID"));
    }
}
