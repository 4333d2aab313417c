/*
 * Parses the same JSON map of UI property groups and matches each group to an accepted descriptor
 * by the group's own ID and owner ID. For each matched group, the application UIMapper stores its
 * values for the required owner. Groups that store without a validation exception are recorded as
 * submitted. Groups that fail are recorded with the error-reporting group taken from the
 * exception, and unmatched groups are dropped. The per-descriptor map is put under
 * ValidatedPropertyGroupConfiguration. execute then returns PIPELET_ERROR if any group failed,
 * otherwise PIPELET_NEXT.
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
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.ui.web.internal.property.mapping.UIMapper;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroupValidationException;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StorePropertyGroupValues extends Pipelet {

    /**
     * owner of the property group values
     */
    public static final String OWNER = "Owner";

    /**
     * property group configuration in JSON representation
     */
    public static final String PROPERTY_GROUP_CONFIGURATION = "PropertyGroupConfiguration";

    /**
     * accepted property groups
     */
    public static final String ACCEPT_PROPERTY_GROUPS = "AcceptPropertyGroups";

    /**
     * validated property group configuration
     */
    public static final String VALIDATED_PROPERTY_GROUP_CONFIGURATION = "ValidatedPropertyGroupConfiguration";

    private MapType jsonType = MapType.construct(HashMap.class, SimpleType.construct(String.class),
                    SimpleType.construct(UIPropertyGroup.class));

    @SuppressWarnings({
                    "rawtypes", "unchecked"
    })
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        // Owner is required here because values are stored against it; its ID is resolved once
        // before the loop and used for every group.
        Object owner = pipelineDictionary.getRequired(OWNER);
        String json = (String)pipelineDictionary.getRequired(PROPERTY_GROUP_CONFIGURATION);
        Collection<PropertyGroupDescriptor> accepted = (Collection)pipelineDictionary.getRequired(ACCEPT_PROPERTY_GROUPS);
        UIMapper mapper = UIMapper.getApplicationInstance();

        Map<String, UIPropertyGroup> values = this.fromJSON(json);
        Map<PropertyGroupDescriptor, UIPropertyGroup> validatedValues = new HashMap<>();

        PropertyGroupDescriptor d = null;
        boolean hasErrors = false;

        String ownerID = UIMapper.getOwnerID(owner);

        for (final Map.Entry<String, UIPropertyGroup> groupValue : values.entrySet())
        {
            // Unlike the key-based lookup in the other pipelets, this match uses the group ID
            // carried inside the UIPropertyGroup, so the JSON map key is not consulted.
            d = this.getGroup(ownerID, groupValue.getValue(), accepted);
            if (d != null)
            {
                try
                {
                    // A validation failure in one group does not stop the loop: later groups are
                    // still passed to storeValues, and groups stored earlier are not undone here.
                    mapper.storeValues(owner, d, groupValue.getValue());
                    validatedValues.put(d, groupValue.getValue());
                }
                catch (UIPropertyGroupValidationException ex)
                {
                    hasErrors = true;
                    // The error-reporting group replaces the submitted one so callers can show
                    // messages per descriptor. Two entries resolving to the same descriptor
                    // overwrite each other, and the later one in HashMap iteration order wins.
                    validatedValues.put(d, ex.getErrorReportingUIPropertyGroup());
                }
            }
        }

        // The map is put before the result code is chosen, so it is available on both the error
        // and the next exit.
        pipelineDictionary.put(VALIDATED_PROPERTY_GROUP_CONFIGURATION, validatedValues);
        
        if (hasErrors)
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    private PropertyGroupDescriptor getGroup(String ownerID, UIPropertyGroup group,
                    Collection<PropertyGroupDescriptor> accepted)
    {
        for (PropertyGroupDescriptor d : accepted)
        {
            // The owner check passes when either owner ID is null. With ownerID "A", a group owned
            // by "B" is rejected, while a group with no owner ID is accepted. The group's property
            // group ID must be non-null for equals to be called on it.
            if (group.getPropertyGroupID().equals(d.getID())
                            && ((ownerID == null) || (group.getOwnerID() == null) || ownerID.equals(group.getOwnerID())))
            {
                return d;
            }
        }

        return null;
    }

    private Map<String, UIPropertyGroup> fromJSON(String json)
    {
        ObjectMapper mapper = UIMapper.createMapper();

        try
        {
            // Same parsing as the conversion pipelet: failures are wrapped in RuntimeException, so
            // they do not surface as PIPELET_ERROR.
            return mapper.readValue(json, jsonType);
        }
        catch (JsonParseException e)
        {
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
}
