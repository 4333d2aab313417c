/*
 * Runs the conversion pipelet on a request that holds the edited sample group twice, once under a
 * second, unknown group key. It checks that only one PropertyGroupValue comes out, for the sample
 * group, with the edited select values turned into typed objects.
 */
package com.cyrinor.ui.web.pipelet.propertygroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.ui.web.internal.property.mapping.HostTestSupport;
import com.cyrinor.ui.web.internal.property.mapping.UIMapper;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class ConvertPropertyGroupValuesTest extends HostTestSupport
{
    @Test
    void convertsAcceptedGroupsToTypedValues() throws Exception
    {
        UIPropertyGroup group = render();
        edit(group, "mode", "SANDBOX");
        edit(group, "currency", "GBP");
        String json = UIMapper.toJSON(group);
        // The same JSON goes under "Other", yet only one value comes out, so the entry under that
        // key yields nothing.
        PipelineDictionary dictionary = HostRunner.dictionary("{\"PaymentService\":" + json + ",\"Other\":" + json + "}");

        assertEquals(Pipelet.PIPELET_NEXT, host.execute(ConvertPropertyGroupValues.class, dictionary));

        @SuppressWarnings("unchecked")
        List<PropertyGroupValue> values = new ArrayList<>((Collection<PropertyGroupValue>)dictionary.getOptional("PropertyGroupValues"));
        assertEquals(1, values.size());
        Map<String, Object> converted = values.get(0).getValues();
        assertEquals(HostRunner.SAMPLE_GROUP, values.get(0).getGroup());
        assertEquals(HostRunner.Mode.SANDBOX, converted.get("mode"));
        // The currency code "GBP" becomes a Currency object, just as the mode name above becomes
        // the enum constant.
        assertEquals("GBP", ((Currency)converted.get("currency")).getMnemonic());
        // merchantID was not edited, so it has no converted value.
        assertNull(converted.get("merchantID"));
    }
}
