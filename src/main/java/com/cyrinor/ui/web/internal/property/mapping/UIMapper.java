/*
 * Turns property-engine groups into UI property-group trees for editing and turns edited trees
 * back into group values. getUIPropertyGroup loads the owner's stored values and walks the
 * descriptors recursively. Nested groups become sub-trees, and every other property gets an
 * editor-rendered field. storeValues and validate work on a JSON copy of the submitted tree:
 * buildValueObject converts the modified fields, conversion errors end the call, and constraint
 * violations are written back onto the copy's elements by path. Editors come from the
 * application's extension point, optionally narrowed by a per-property class name in the
 * configuration.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.platform.extension.capi.ExtensionPoint;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;
import com.cyrinor.ui.web.capi.property.editor.ConversionException;
import com.cyrinor.ui.web.capi.property.editor.Editor;
import com.cyrinor.ui.web.capi.property.editor.PropertyType;
import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class UIMapper
{

    /**
     * Name under which the mapper is registered as a named object of the current application;
     * getApplicationInstance reads it.
     */
    private static final String COMPONENT_INSTANCE = "PropertyEditorUIMapper";

    @Inject
    private PropertyEngine engine;

    /**
     * Passed to every PropertyTypeImpl so that each property's value type gets its localizer.
     */
    private ValueLocalizerFactory valueLocalizerFactory = new ValueLocalizerFactoryImpl();

    /**
     * Stays null until set, and then editors are chosen only by the features they support.
     */
    private UIMapperConfiguration configuration;

    public UIMapper()
    {
        super();
    }

    public void setConfiguration(final UIMapperConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * Builds an UIGroup from a property group for UI rendering.
     *
     * @param owner
     *            The owner to get configured properties values from.
     * @param groupDescriptor
     *            The property group descriptor to construct the UI information from.
     */
    public UIPropertyGroup getUIPropertyGroup(final Object owner, final PropertyGroupDescriptor groupDescriptor)
    {
        // With no owner, or no stored configuration, an empty value built from the descriptor is
        // rendered, so every field starts blank.
        PropertyGroupValue data = null;
        if (owner != null)
        {
            data = engine.getConfigurationForOwner(owner, groupDescriptor);
        }
        if (data == null)
        {
            data = new PropertyGroupValue(groupDescriptor);
        }
        // The top level starts with secret false; secrecy is only added further down by secret
        // properties.
        return getUIPropertyGroup(owner, data, false);
    }

    /**
     * Builds an UIGroup from a property group for UI rendering.
     *
     * @param owner
     *            The owner to get configured properties values from.
     * @param data
     *            The data object containing the already stored data.
     * @param secret
     *            Secret flag to switch automatically all sub properties to secret modus.
     */
    private UIPropertyGroup getUIPropertyGroup(final Object owner, final PropertyGroupValue data, final boolean secret)
    {
        // The owner ID recorded here is null for owners that are neither BusinessObject nor
        // PersistentObject, and validateOwnerID later compares against it.
        UIPropertyGroup group = new UIPropertyGroup(getOwnerID(owner), data.getGroup().getID());

        // fetch the properties and create a form field per property
        List<? extends PropertyDescriptor<?>> propertyDescriptors = data.getGroup().getProperties();

        for(PropertyDescriptor<?> propertyDescriptor : propertyDescriptors)
        {
            Object value = null == data ? null : data.getProperty(propertyDescriptor);
            // A non-null subgroup type means the property holds a nested group, which is rendered
            // as a sub-tree rather than through an editor.
            PropertyGroupDescriptor subGroup = data.getSubGroupType(propertyDescriptor);

            UIProperty property;
            if(subGroup != null)
            {
                // A missing nested value is replaced by an empty one so the recursion always has a
                // group descriptor to walk.
                PropertyGroupValue subGroupValue = value != null? (PropertyGroupValue)value
                                : new PropertyGroupValue(subGroup);
                // Secrecy is inherited, so every property below a secret property is treated as
                // secret.
                UIPropertyGroup subUIGroup = getUIPropertyGroup(owner, subGroupValue,
                                secret || propertyDescriptor.isSecret());
                property = new UIProperty(propertyDescriptor.getID(), subUIGroup);

                property.setMandatory(isPropertyMandatory(propertyDescriptor));

                // A mandatory nested group is never hidden and never gets a checkbox.
                if(!property.isMandatory())
                {
                    // check hidden only when not mandatory
                    property.setHidden(propertyDescriptor.getHidden());

                    // show checkbox when subproperties are mandatory
                    for(UIProperty subProperty : subUIGroup.getProperties())
                    {
                        // Any mandatory direct child makes the optional group switchable by a
                        // checkbox, so its required fields apply only when the user turns it on.
                        if(subProperty.isMandatory())
                        {
                            property.setSubGroupCheckbox(true);
                            break;
                        }
                    }

                    // enable the checkbox when the subgroup already has values
                    if(!subGroupValue.isEmpty())
                    {
                        property.setSubGroupCheckboxEnabled(true);
                    }
                }
            }
            else
            {
                // The type carries the inherited secret flag, and the editor is picked by what the
                // type requires.
                PropertyType propertyType = getPropertyType(propertyDescriptor, secret);
                Editor editor = getEditor(propertyDescriptor, propertyType);
                property = new UIProperty(propertyDescriptor.getID(),
                                editor.getUIEditor(value, propertyType, owner));
                // Mandatory comes from the property type, which takes it from isPropertyMandatory.
                property.setMandatory(propertyType.isMandatory());

                if(!property.isMandatory())
                {
                    // check hidden only when not mandatory
                    property.setHidden(propertyDescriptor.getHidden());
                }
            }

            group.addProperty(property);
        }

        return group;
    }

    public void storeValues(final Object owner, final PropertyGroupDescriptor groupDescriptor, final UIPropertyGroup uiGroup)
                    throws UIPropertyGroupValidationException
    {

        // Unlike validate, storing needs a real owner.
        Objects.requireNonNull(owner);
        // A tree built for a different owner is rejected before anything is read or written.
        validateOwnerID(owner, uiGroup);

        // The round trip through JSON yields a separate copy. Error marks and replaced editors
        // written by buildValueObject land on this copy, which goes into the exception, and the
        // caller's tree is left as it was.
        UIPropertyGroup uiGroupCopy = fromJSON(toJSON(uiGroup));

        PropertyGroupValue oldValue = engine.getConfigurationForOwner(owner, groupDescriptor);

        if (oldValue == null)
        {
            oldValue = new PropertyGroupValue(groupDescriptor);
        }

        // Conversion runs against the stored values so that fields the user did not modify keep
        // them.
        PropertyGroupValue valueMap = buildValueObject(owner, uiGroupCopy, oldValue, false);

        // Conversion failures stop the call before the engine is asked to store anything.
        if (uiGroupCopy.isInvalid())
        {
            throw new UIPropertyGroupValidationException(uiGroupCopy);
        }

        try
        {
            // The engine reports rule violations by throwing, and the catch maps them onto the
            // copy before rethrowing as a validation exception.
            engine.setConfigurationAtOwner(owner, valueMap);
        }
        catch (ConstraintViolationException ex)
        {
            // Messages are rendered in the locale of the current localization context.
            Locale locale = LocalizationContext.create().getLocale().getJavaLocale();
            handleConstraintViolations(uiGroupCopy, ex.getConstraintViolations(), locale);
            throw new UIPropertyGroupValidationException(uiGroupCopy, ex);
        }
    }

    /**
     * A tree with no owner ID is accepted for any owner. Otherwise the IDs must match: a
     * BusinessObject with ID "A" and a tree recorded for "B" is logged and rejected with
     * IllegalArgumentException.
     */
    private void validateOwnerID(final Object owner, final UIPropertyGroup uiGroup)
    {
        final String ownerID = getOwnerID(owner);
        if(uiGroup.getOwnerID() == null)
        {
            return;
        }
        else if(ownerID == null || uiGroup.getOwnerID() == null || !ownerID.equals(uiGroup.getOwnerID()))
        {
            Logger.error(this, "Owner ({}) is not the one the property group ({}) was created for.", owner, uiGroup);
            throw new IllegalArgumentException("Owner is not the one the property group was created for.");
        }
    }

    /**
     * Validates a UI property group against a property group.
     *
     * @param owner
     *            The owner to get configured properties values from.
     * @param groupDescriptor
     *            The property group to validate against.
     * @param uiGroup
     *            The ui property group to be validated.
     */
    public void validate(final Object owner, final PropertyGroupDescriptor groupDescriptor, final UIPropertyGroup uiGroup)
                    throws UIPropertyGroupValidationException
    {
        // Same steps as storeValues, but the owner may be null and constraints are checked on the
        // built value without storing it.
        UIPropertyGroup uiGroupCopy = fromJSON(toJSON(uiGroup));

        PropertyGroupValue oldValue = null;

        if (owner != null)
        {
            oldValue = engine.getConfigurationForOwner(owner, groupDescriptor);
        }

        if (oldValue == null)
        {
            oldValue = new PropertyGroupValue(groupDescriptor);
        }

        PropertyGroupValue valueMap = buildValueObject(owner, uiGroupCopy, oldValue, false);

        if (uiGroupCopy.isInvalid())
        {
            throw new UIPropertyGroupValidationException(uiGroupCopy);
        }

        Locale locale = LocalizationContext.create().getLocale().getJavaLocale();

        // An empty list means the value passes every constraint and the method returns normally.
        List<ConstraintViolation> constraintViolations = valueMap.validate();
        if (!constraintViolations.isEmpty())
        {
            handleConstraintViolations(uiGroupCopy, constraintViolations, locale);
            throw new UIPropertyGroupValidationException(uiGroupCopy);
        }
    }

    /**
     * Each violation's path is resolved to the UI element it concerns, so the message shows next
     * to that editor or group. A message is added only once per element.
     */
    private void handleConstraintViolations(final UIPropertyGroup uiGroup,
                    final List<? extends ConstraintViolation> constraintViolations, final Locale locale)
                    throws UIPropertyGroupValidationException
    {
        // build hierarchy and setup messages on sub properties to display the errors on the editor level
        for(ConstraintViolation v : constraintViolations)
        {
            String m = v.getMessage(locale);
            ErrorMessageContainer p = uiGroup.getUIElementbyPath(v.getPath().getNodeList());
            List<String> messages = p.getErrorMessages();
            // An element without messages gets a fresh one-element list; otherwise the message is
            // appended to the list it already returned.
            if(messages.isEmpty())
            {
                messages = new ArrayList<String>(1);
                messages.add(m);
                p.setErrorMessageList(messages);
            }
            else if (!messages.contains(m))
            {
                messages.add(m);
            }
        }
    }

    /**
     * Builds a new value for the group in two passes: first the editor-backed properties, then the
     * nested groups, each built recursively from its own stored value. The ui tree is changed in
     * place when conversions fail.
     */
    public PropertyGroupValue buildValueObject(final Object owner, final UIPropertyGroup uiGroup,
                    final PropertyGroupValue oldValue, final boolean secret)
    {
        PropertyGroupValue valueMap = new PropertyGroupValue(oldValue.getGroup());
        for(UIProperty uiProperty : uiGroup.getProperties())
        {
            PropertyDescriptor<?> propertyDescriptor = oldValue.getGroup().getProperty(uiProperty.getID());
            UIEditor uiEditor = uiProperty.getEditor();

            if (uiEditor != null)
            {
                PropertyType propertyType = getPropertyType(propertyDescriptor, secret);
                @SuppressWarnings("rawtypes")
                Editor editor = getEditor(propertyDescriptor, propertyType);
                Object value;
                // Fields the user did not touch are not converted and keep the value stored in
                // oldValue.
                if(uiEditor.isModified())
                {

                    try
                    {
                        value = editor.getValue(uiEditor, propertyType, owner);
                    }
                    catch (ConversionException ex)
                    {
                        // The property is marked invalid only when the editor carried by the
                        // exception is not itself marked invalid. The editor is then replaced so
                        // the error is shown, the value becomes null, and the loop goes on so that
                        // errors on every field are collected.
                        if (!ex.getErrorReportingUIEditor().isInvalid())
                        {
                            uiProperty.markAsInvalid();
                        }
                        uiProperty.setEditor(ex.getErrorReportingUIEditor());
                        uiProperty.setErrorMessageList(ex.getErrorMessages());
                        value = null;
                    }
                }
                else
                {
                    value = getPropertyValue(oldValue, propertyDescriptor);
                }
                valueMap.setProperty(propertyDescriptor, value);
            }
        }

        // process sub groups now
        for(UIProperty uiProperty : uiGroup.getProperties())
        {
            // A nested group whose checkbox is shown but switched off is skipped, so this method
            // sets no value for it.
            if (uiProperty.getSubGroupCheckbox() && !uiProperty.getSubGroupCheckboxEnabled())
            {
                continue;
            }
            PropertyDescriptor<?> propertyDescriptor = oldValue.getGroup().getProperty(uiProperty.getID());
            // Only properties without an editor are nested groups; editor-backed ones were handled
            // in the first pass.
            if(uiProperty.getEditor() == null)
            {
                PropertyGroupDescriptor subGroup = valueMap.getSubGroupType(propertyDescriptor);
                UIPropertyGroup subUIGroup = uiProperty.getSubPropertyGroup();

                // The submitted sub-tree is used only when its group ID matches the descriptor's
                // subgroup type; otherwise the property gets no value here.
                if (subUIGroup != null && subGroup != null && subGroup.getID().equals(subUIGroup.getPropertyGroupID()))
                {
                    // The stored nested value is the base, so unmodified fields inside it are
                    // kept.
                    PropertyGroupValue subGroupValue = (PropertyGroupValue)getPropertyValue(oldValue, propertyDescriptor);

                    if (subGroupValue == null)
                    {
                        subGroupValue = new PropertyGroupValue(subGroup);
                    }
                    // Secrecy is inherited in the same way as when the tree was rendered.
                    PropertyGroupValue value = buildValueObject(owner, subUIGroup, subGroupValue,
                                    secret || propertyDescriptor.isSecret());

                    // When the checkbox is switched on, the nested value is stored even if it is
                    // empty.
                    if (uiProperty.getSubGroupCheckbox())
                    {
                        @SuppressWarnings({ "cast", "unchecked" })
                        PropertyDescriptor<PropertyGroupValue> propertyDescriptorCasted = (PropertyDescriptor<PropertyGroupValue>)propertyDescriptor;
                        valueMap.setProperty(propertyDescriptorCasted, value);
                    }
                    else
                    {
                        // Without a checkbox, an optional nested group left empty is not stored,
                        // while a mandatory one always is.
                        if (propertyDescriptor.isMandatory() || !value.isEmpty())
                        {
                            @SuppressWarnings({ "cast", "unchecked" })
                            PropertyDescriptor<PropertyGroupValue> propertyDescriptorCasted = (PropertyDescriptor<PropertyGroupValue>)propertyDescriptor;
                            valueMap.setProperty(propertyDescriptorCasted, value);
                        }
                    }
                }
            }
        }
        return valueMap;
    }

    /**
     * A null group value gives null; otherwise the result is cast to the descriptor's declared
     * type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getPropertyValue(final PropertyGroupValue oldValue, final PropertyDescriptor<T> property)
    {
        if (oldValue == null)
        {
            return null;
        }
        return (T)oldValue.getProperty(property);
    }

    /**
     * Candidates are the application's registered extensions for this point, checked in the order
     * the application returns them.
     */
    @ExtensionPoint(type = Editor.class, id = "PropertyEditor.register")
    public Editor<?> getEditor(final PropertyDescriptor<?> property, final PropertyType propertyType)
    {
        String editorClass = null;
        if (configuration != null)
        {
            // The configuration may name a fully qualified editor class for this group and
            // property pair.
            editorClass = configuration.getEditor(property.getGroup().getID(), property.getID());
        }

        ApplicationTypeImpl app = (ApplicationTypeImpl)(AppContextUtil.getCurrentAppContext().getApp());
        List<Editor> editors = app.getJavaExtensions(Editor.class,
                        "PropertyEditor.register");
        if (null != editorClass)
        {
            for(Editor<?> editor : editors)
            {
                // Matching is by exact runtime class name, so subclasses of the named class do not
                // match.
                if(editor.getClass().getName().equals(editorClass))
                {
                    if(editor.isSupported(propertyType))
                    {
                        return editor;
                    }
                    else
                    {
                        // A configured editor that lacks a required feature is an error; the
                        // method does not fall back to another editor.
                        throw new RuntimeException("The configured editor '" + editorClass + "' for property '"
                                        + property.getID() + "' of property group '" + property.getGroup().getID()
                                        + "' does not support all required property features: "
                                        + propertyType);
                    }
                }
            }
            // A configured name that matches no registered editor is also an error.
            throw new RuntimeException("Editor '" + editorClass + "' not found for property '" + property.getID()
                            + "' of property group '" + property.getGroup().getID() + "'.");
        }
        // Without configuration, the first editor that supports the type wins, so registration
        // order decides between several capable editors.
        for(Editor<?> editor : editors)
        {
            if(editor.isSupported(propertyType))
            {
                return editor;
            }
        }
        throw new RuntimeException("No editor found matching the required features: " + propertyType);
    }

    public PropertyType getPropertyType(final PropertyDescriptor<?> propertyDescriptor, final boolean secret)
    {
        // The descriptor's hidden value is passed as the caller's hidden value too, so in
        // determineHiddenValue both sides come from the descriptor.
        return new PropertyTypeImpl(propertyDescriptor, secret, isPropertyMandatory(propertyDescriptor),
                        propertyDescriptor.getHidden(), valueLocalizerFactory);
    }

    public boolean isPropertyMandatory(final PropertyDescriptor<?> propertyDescriptor)
    {
        return propertyDescriptor.isMandatory();
    }

    public static ObjectMapper createMapper()
    {
        // A new mapper is built on each call, and unknown JSON fields are ignored rather than
        // failing the read.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static String toJSON(final UIPropertyGroup uiGroup)
    {
        ObjectMapper mapper = createMapper();
        try
        {
            // Jackson's checked exceptions are wrapped in RuntimeException; the more specific
            // types are caught first so each gets its own message.
            return mapper.writeValueAsString(uiGroup);
        }
        catch(JsonGenerationException e)
        {
            throw new RuntimeException("JSON Content could not be generated.", e);
        }
        catch(JsonMappingException e)
        {
            throw new RuntimeException("JSON Content could not be mapped properly.", e);
        }
        catch(IOException e)
        {
            throw new RuntimeException("JSON Content could not be read properly.", e);
        }
    }

    public static UIPropertyGroup fromJSON(final String json)
    {
        return fromJSON(json, UIPropertyGroup.class);
    }

    public static <T> T fromJSON(final String json, final Class<T> valueType)
    {
        ObjectMapper mapper = createMapper();
        try
        {
            // The failure types are wrapped in RuntimeException in the same way as in toJSON.
            return mapper.readValue(json, valueType);
        }
        catch(JsonParseException e)
        {
            throw new RuntimeException("JSON Content could not be parsed.", e);
        }
        catch(JsonMappingException e)
        {
            throw new RuntimeException("JSON Content could not be mapped properly.", e);
        }
        catch(IOException e)
        {
            throw new RuntimeException("JSON Content could not be read properly.", e);
        }
    }

    /**
     * Returns the instance of the current application.
     */
    public static UIMapper getApplicationInstance()
    {
        // The application object is read from the current context variable "CurrentApplicationBO",
        // and the mapper is the named object registered there under COMPONENT_INSTANCE.
        final ApplicationBO currentApplicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext()
                        .getVariable("CurrentApplicationBO");
        return (UIMapper)currentApplicationBO.getNamedObject(COMPONENT_INSTANCE);
    }

    public static String getOwnerID(final Object owner)
    {
        String id = null;

        if(owner != null)
        {
            // The BusinessObject ID is checked first, so an object that is also a PersistentObject
            // is identified by that ID, not its UUID.
            if(owner instanceof BusinessObject)
            {
                id = ((BusinessObject)owner).getID();
            }
            else if(owner instanceof PersistentObject)
            {
                id = ((PersistentObject)owner).getUUID();
            }
        }

        return id;
    }
}
