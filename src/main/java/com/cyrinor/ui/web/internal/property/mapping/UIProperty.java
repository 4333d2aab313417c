package com.cyrinor.ui.web.internal.property.mapping;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.platform.property.capi.Path;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Implements a single UI property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIProperty implements ErrorMessageContainer
{
    private UIEditor uiEditor;

    private String id;
    private boolean mandatory;
    private String hidden;
    private UIPropertyGroup subPropertyGroup;

    private boolean invalid = false;
    private List<String> errorMessages = Collections.emptyList();

    private boolean subGroupCheckbox = false;
    private boolean subGroupCheckboxEnabled = false;

    @JsonIgnore
    private UIPropertyGroup parentPropertyGroup;

    /**
     * The provider is looked up once per instance, at construction, so an instance created before
     * the "LocalizationProvider" provider is available holds whatever the lookup returned.
     */
    private LocalizationProvider localizationProvider = (LocalizationProvider) NamingMgr.getInstance().lookupProvider("LocalizationProvider");

    /**
     * Constructs an empty UI property.
     */
    public UIProperty()
    {

    }

    /**
     * Constructs a new UI property using the given property description.
     *
     * @param id
     *            the identifier of the property
     * @param uiEditor
     *            the UI editor which is responsible for rendering this property
     */
    public UIProperty(String id, UIEditor uiEditor)
    {
        this.setID(id);
        this.setEditor(uiEditor);
    }

    public UIProperty(String id, UIPropertyGroup subGroup)
    {
        this.setID(id);
        this.setSubPropertyGroup(subGroup);
    }

    @JsonIgnore
    public UIPropertyGroup getParentPropertyGroup()
    {
        return parentPropertyGroup;
    }

    @JsonIgnore
    public void setParentPropertyGroup(UIPropertyGroup parentPropertyGroup)
    {
        this.parentPropertyGroup = parentPropertyGroup;
    }

    /**
     * This method returns the used UI editor.
     *
     * @return the UI editor instance
     */
    public UIEditor getEditor()
    {
        return uiEditor;
    }

    /**
     * This method sets the given UI editor for the following render process.
     *
     * @param uiEditor
     *            the UI editor instance
     */
    public void setEditor(UIEditor uiEditor)
    {
        this.uiEditor = uiEditor;
    }

    /**
     * @return the identifier of the property
     */
    public String getID()
    {
        return id;
    }

    /**
     * Sets the property ID.
     *
     * @param id
     *            the ID of the property
     */
    public void setID(String id)
    {
        this.id = id;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Sets whether this property is mandatory or not.
     *
     * @param mandatory
     *            the new value
     */
    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public String getHidden()
    {
        return hidden;
    }

    /**
     * Sets the hidden flag.
     *
     * @param hidden
     *            the new hidden flag
     */
    public void setHidden(String hidden)
    {
        this.hidden = hidden;
    }

    public UIPropertyGroup getSubPropertyGroup()
    {
        return subPropertyGroup;
    }

    /**
     * Sets the sub property group.
     *
     * @param subPropertyGroup
     *            the property group which shall be defined as sub property group
     */
    public void setSubPropertyGroup(UIPropertyGroup subPropertyGroup)
    {
        this.subPropertyGroup = subPropertyGroup;
    }

    public boolean getSubGroupCheckbox()
    {
        return subGroupCheckbox;
    }

    public void setSubGroupCheckbox(boolean showCheckbox)
    {
        this.subGroupCheckbox = showCheckbox;
    }

    public boolean getSubGroupCheckboxEnabled()
    {
        return subGroupCheckboxEnabled;
    }

    /**
     * Sets whether the sub group checkbox is enabled.
     *
     * @param enabled
     *            set this to true to enable the sub group checkbox
     */
    public void setSubGroupCheckboxEnabled(boolean enabled)
    {
        this.subGroupCheckboxEnabled = enabled;
    }

    @JsonIgnore
    private String getLocalizationKey(String attribute)
    {
        // Keys are derived from the parent group's ID, this property's ID and the attribute. The
        // parent must therefore be set before any localized text is requested, or this throws a
        // NullPointerException.
        return LocalizationUtil.getLocalizationKey(getParentPropertyGroup().getPropertyGroupID(), getID(), attribute);
    }

    public String getDisplayName()
    {
        String displayName = this.localizationProvider.getText(LocalizationContext.create(), getLocalizationKey("displayname"));
        // A missing display name text falls back to the raw property ID. Description and help text
        // have no fallback and may return null.
        if (null == displayName)
        {
            return getID();
        }
        return displayName;
    }

    public String getDescription()
    {
        return this.localizationProvider.getText(LocalizationContext.create(), getLocalizationKey("description"));
    }

    public String getHelpText()
    {
        return this.localizationProvider.getText(LocalizationContext.create(), getLocalizationKey("helptext"));
    }

    @Override
    public int hashCode()
    {
        // Only the ID is hashed. Properties equal under equals always share an ID, so the hash
        // contract holds.
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
        {
            return false;
        }
        UIProperty other = (UIProperty) obj;
        if (!Objects.equals(id, other.id))
        {
            return false;
        }
        if (!Objects.equals(uiEditor, other.uiEditor))
        {
            return false;
        }
        if (!Objects.equals(subPropertyGroup, other.subPropertyGroup))
        {
            return false;
        }
        // The parent group is compared without its properties. Comparing them fully would recurse
        // back into this property's equals.
        if (parentPropertyGroup == null && other.parentPropertyGroup == null)
        {
            return true;
        }
        if (parentPropertyGroup != null && other.parentPropertyGroup != null)
        {
            return parentPropertyGroup.equalsWithOutProperties(other.parentPropertyGroup);
        }
        return false;
    }

    public boolean isInvalid()
    {
        // A property counts as invalid when it was marked, or has error messages, or its editor or
        // sub group reports invalid. The editor takes precedence over the sub group.
        if (invalid || !getErrorMessages().isEmpty())
        {
            return true;
        }
        if (uiEditor != null)
        {
            return uiEditor.isInvalid();
        }
        // Reached only when no editor is set. A property built with neither an editor nor a sub
        // group fails here with a NullPointerException.
        return subPropertyGroup.isInvalid();
    }

    /**
     * This method marks the property as invalid.
     * <p/>
     * Example: user input does not conform to business logic (duplicate key, length violation etc. ).
     */
    public void markAsInvalid()
    {
        invalid = true;
    }

    /**
     * Setter for the invalid attribute. This setter is only present for the JSON deserialization.
     * It does not change the attribute.
     *
     * @param value
     *            the value to change (will be ignored)
     */
    @Deprecated
    public void setInvalid(boolean value)
    {
        // never change the invalid attribute in this way!!!
    }

    @Override
    public List<String> getErrorMessages()
    {
        return errorMessages;
    }

    /**
     * Setter for the errorMessages attribute. This setter is only present for the JSON deserialization.
     * It does not change the attribute.
     *
     * @param errorMessages
     *            the errorMessages to change (will be ignored)
     */
    @Override
    @Deprecated
    public void setErrorMessages(List<String> errorMessages)
    {
        // never change the error messages in this way!!!
    }

    /**
     * Method to set the list of error messages for this property.
     *
     * @param errorMessages
     *            the list of error messages
     */
    @Override
    @JsonIgnore
    public void setErrorMessageList(List<String> errorMessages)
    {
        this.errorMessages = errorMessages;
    }

    /**
     * Resolves a path of nodes to this property or to an element inside its sub group. An empty
     * path means this property itself.
     */
    @JsonIgnore
    public ErrorMessageContainer getUIElementbyPath(List<Path.Node> path)
    {
        if (path.isEmpty())
        {
            return this;
        }
        else
        {
            Path.Node first = path.get(0);
            if (first instanceof Path.PropertyNode)
            {
                PropertyDescriptor<?> p = ((Path.PropertyNode) first).getProperty();
                // The property node must name both this property's parent group and this property.
                // Any mismatch throws IllegalArgumentException.
                if (!p.getGroup().getID().equals(getParentPropertyGroup().getPropertyGroupID()))
                {
                    throw new IllegalArgumentException("Path is for different group.");
                }
                if (!p.getID().equals(getID()))
                {
                    throw new IllegalArgumentException("Path is for different property.");
                }
                return getUIElementbyPath(path.subList(1, path.size()));
            }
            if (first instanceof Path.GroupNode)
            {
                if (path.size() == 1)
                {
                    // a trailing group node addresses this property itself
                    return this;
                }
                else
                {
                    // Assumes a sub group exists. A property that has only an editor fails here
                    // with a NullPointerException.
                    UIPropertyGroup subGroup = this.getSubPropertyGroup();
                    return subGroup.getUIElementbyPath(path.subList(1, path.size()));
                }
            }
            throw new IllegalArgumentException("Unexpected node type '" + first.getClass().getName() + "'.");
        }
    }
}
