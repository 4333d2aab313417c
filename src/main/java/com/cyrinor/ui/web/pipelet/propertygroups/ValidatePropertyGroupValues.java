/*
 * Parses the JSON map of UI property groups and matches each entry to an accepted descriptor by
 * its map key. Each matched group is checked in one of three ways, chosen by the optional
 * ConstraintViolations collection. Without that collection, validation is delegated to
 * UIMapper.validate. With a non-empty collection, violations belonging to the group are attached
 * as messages to the UI elements they point to, and the group is marked failed. With an empty
 * collection, every matched group passes. Results per descriptor go under
 * ValidatedPropertyGroupConfiguration, and PIPELET_ERROR is returned if any group failed.
 */
package com.cyrinor.ui.web.pipelet.propertygroups;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.SimpleType;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.cyrinor.ui.web.internal.property.mapping.ErrorMessageContainer;
import com.cyrinor.ui.web.internal.property.mapping.UIMapper;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroup;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroupValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ValidatePropertyGroupValues extends Pipelet {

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

    /**
     * constraint violations
     */
    public static final String CONSTRAINT_VIOLATIONS = "ConstraintViolations";

    private MapType jsonType = MapType.construct(HashMap.class, SimpleType.construct(String.class),
                    SimpleType.construct(UIPropertyGroup.class));

    @SuppressWarnings({
                    "rawtypes", "unchecked"
    })
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        String json = (String)pipelineDictionary.getRequired(PROPERTY_GROUP_CONFIGURATION);
        Collection<PropertyGroupDescriptor> accepted = (Collection)pipelineDictionary.getRequired(ACCEPT_PROPERTY_GROUPS);
        // Owner is optional; a null owner is handed to validate as is.
        Object owner = pipelineDictionary.getOptional(OWNER);
        // Null and empty mean different things below: null triggers mapper validation, while an
        // empty collection skips validation entirely.
        Collection<ConstraintViolation> constraintViolations = (Collection)pipelineDictionary.getOptional(CONSTRAINT_VIOLATIONS);
        
        
        UIMapper mapper = UIMapper.getApplicationInstance();

        Map<String, UIPropertyGroup> values = this.fromJSON(json);
        Map<PropertyGroupDescriptor, UIPropertyGroup> validatedValues = new HashMap<>();

        PropertyGroupDescriptor d = null;
        boolean hasErrors = false;
        // The locale is taken once from a new localization context and used to render every
        // violation message.
        Locale locale = LocalizationContext.create().getLocale().getJavaLocale();

        for (final Map.Entry<String, UIPropertyGroup> groupValue : values.entrySet())
        {
            d = this.getGroup(groupValue.getKey(), accepted);
            if (d != null)
            {
                try
                {
                    UIPropertyGroup uiGroup = groupValue.getValue();
                    
                    // Only one source of checks applies per run: either the mapper validates, or
                    // externally supplied violations decide the outcome.
                    if (constraintViolations == null)
                    {
                        mapper.validate(owner, d, uiGroup);
                    }
                    else if (!constraintViolations.isEmpty())
                    {
                        this.handleConstraintViolations(uiGroup, constraintViolations, locale);
                        // Thrown inside the try so the shared catch below sets hasErrors and
                        // records the error-reporting group the exception provides.
                        throw new UIPropertyGroupValidationException(uiGroup);
                    }
                    
                    
                    
                    // Reached when mapper validation raised nothing, or when the supplied
                    // violation collection was empty.
                    validatedValues.put(d, uiGroup);
                }
                catch (UIPropertyGroupValidationException ex)
                {
                    hasErrors = true;
                    validatedValues.put(d, ex.getErrorReportingUIPropertyGroup());
                }
            }
        }

        // The map is put before the result code is chosen, so it is present on both the error and
        // the next exit.
        pipelineDictionary.put(VALIDATED_PROPERTY_GROUP_CONFIGURATION, validatedValues);
        
        if (hasErrors)
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
    
    /**
     * Assigns each violation to this group by comparing the group ID with the ID of the validated
     * object's group. The element is located through the violation's path node list, and the
     * message is localized with the given locale. Two violations with the same message on the same
     * path yield a single entry.
     */
    private void handleConstraintViolations(UIPropertyGroup uiGroup, Collection<? extends ConstraintViolation>constraintViolations, Locale locale) throws UIPropertyGroupValidationException
    {
        // iterate over constraint violations
        for (ConstraintViolation v : constraintViolations)
        {   
            // violation is part of uiGroup!
            if (uiGroup.getPropertyGroupID().equals(v.getValidatedObject().getGroup().getID()))
            {
                String message = v.getMessage(locale);
                // The violation's path node list selects the element within the group that
                // receives the message.
                ErrorMessageContainer errorContainer = uiGroup.getUIElementbyPath(v.getPath().getNodeList());

                List<String> messages = errorContainer.getErrorMessages();

                // An empty list is replaced by a new one and set back on the container, while a
                // non-empty list is appended to in place. Additions in the else branch therefore
                // take effect only if getErrorMessages returns the container's live list.
                if (messages.isEmpty())
                {
                    messages = new ArrayList<>(1);
                    messages.add(message);
                    errorContainer.setErrorMessageList(messages);
                }
                else
                {
                    // if the same error message already exists, don't add it a second time
                    if (!messages.contains(message))
                    {
                        messages.add(message);
                    }
                }
            }
        }
    }

    /**
     * Returns the first accepted descriptor whose ID equals the map key, or null when none does,
     * which makes the caller skip the entry.
     */
    private PropertyGroupDescriptor getGroup(String groupID, Collection<PropertyGroupDescriptor> accepted)
    {
        for (PropertyGroupDescriptor d : accepted)
        {
            if (groupID.equals(d.getID()))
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
            // Parse, mapping and read failures are wrapped in RuntimeException, so malformed JSON
            // escapes execute instead of producing PIPELET_ERROR.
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
