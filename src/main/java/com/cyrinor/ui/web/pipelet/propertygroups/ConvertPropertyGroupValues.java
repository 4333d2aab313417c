/*
 * Reads a JSON object whose keys are property group IDs and whose values are UI property groups,
 * and keeps only the entries whose key matches the ID of an accepted descriptor. Each kept entry
 * becomes a PropertyGroupValue built by the application UIMapper. The resulting collection is put
 * under "PropertyGroupValues", and execute returns PIPELET_NEXT. Malformed JSON does not lead to
 * an error exit; it escapes as an unchecked RuntimeException from fromJSON.
 */
package com.cyrinor.ui.web.pipelet.propertygroups;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.SimpleType;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.ui.web.internal.property.mapping.UIMapper;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ConvertPropertyGroupValues extends Pipelet {

    @Inject
    private PropertyEngine propertyEngine;

    /**
     * Jackson target type HashMap<String, UIPropertyGroup>: each top-level field name becomes a
     * map key and its object body is bound to UIPropertyGroup, so {"g1":{...}} yields one entry
     * keyed "g1".
     */
    private MapType jsonType = MapType.construct(HashMap.class, SimpleType.construct(String.class),
                    SimpleType.construct(UIPropertyGroup.class));

    /**
     * Converts a JSON representation of UIPropertyGroups into property group values
     */
    @SuppressWarnings({
                    "rawtypes", "unchecked"
    })
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String json = (String)dict.getRequired("PropertyGroupConfiguration");
        Collection<PropertyGroupDescriptor> accepted = (Collection)dict.getRequired("AcceptPropertyGroups");
        // Owner is optional here, so null may be handed on to buildValueObject.
        Object owner = dict.getOptional("Owner");
        UIMapper mapper = UIMapper.getApplicationInstance();

        Map<String, UIPropertyGroup> values = this.fromJSON(json);

        Collection<PropertyGroupValue> propertyGroupValues = new ArrayList<>();
        PropertyGroupValue value = null;
        PropertyGroupDescriptor descriptor = null;

        // Output order follows HashMap iteration, not the order of groups in the JSON text.
        for (final Map.Entry<String, UIPropertyGroup> groupValue : values.entrySet())
        {
            // Keys that match no accepted descriptor are skipped silently, so unaccepted groups
            // never reach the output.
            descriptor = this.getGroup(groupValue.getKey(), accepted);
            if (descriptor != null)
            {
                // Each value is built on a fresh PropertyGroupValue for the matched descriptor.
                value = mapper.buildValueObject(owner, groupValue.getValue(), new PropertyGroupValue(descriptor), false);
                propertyGroupValues.add(value);
            }
        }

        // An empty JSON object, or one with no accepted keys, still puts an empty collection, so
        // later steps always find the key.
        dict.put("PropertyGroupValues", propertyGroupValues);

        return PIPELET_NEXT;
    }

    private Map<String, UIPropertyGroup> fromJSON(String json)
    {
        ObjectMapper mapper = UIMapper.createMapper();

        try
        {
            return mapper.readValue(json, jsonType);
        }
        catch (JsonParseException e)
        {
            // The catches go from most to least specific: both Jackson exceptions are IOException
            // subclasses, so putting IOException first would make the later catches unreachable
            // and fail to compile.
            throw new RuntimeException("JSON Content could not be parsed.", e);
        }
        catch (JsonMappingException e)
        {
            throw new RuntimeException("JSON Content could not be mapped properly.", e);
        }
        catch (IOException e)
        {
            throw new RuntimeException("JSON Content could not be read properly.", e);
        }
    }

    /**
     * Searches the accepted group which corresponds to the group ID.
     *
     * @param groupID property group ID
     * @param accepted accepted property groups
     * @return property group descriptor
     */
    private PropertyGroupDescriptor getGroup(String groupID, Collection<PropertyGroupDescriptor> accepted)
    {
        // Linear search that returns the first descriptor whose ID equals groupID, or null if none
        // does; a descriptor with a null ID never matches because equals is called on groupID.
        PropertyGroupDescriptor descriptor = null;

        for (PropertyGroupDescriptor d : accepted)
        {
            if (groupID.equals(d.getID()))
            {
                descriptor = d;
                break;
            }
        }

        return descriptor;
    }
}
