package com.cyrinor.ui.web.internal.property.mapping;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.platform.property.capi.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Purpose of this class is to describe a property group where each property is represented by a certain UI editor.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIPropertyGroup implements ErrorMessageContainer
{
    private List<UIProperty> properties = new ArrayList<UIProperty>();
    private String ownerId;
    private String propertyGroupId;
    private List<String> errorMessages = Collections.emptyList();

    private LocalizationProvider localizationProvider = (LocalizationProvider) NamingMgr.getInstance().lookupProvider("LocalizationProvider");

    /**
     * Default constructor to construct a new empty ui group.
     */
    public UIPropertyGroup()
    {

    }

    /**
     * Creates a new UIPropertyGroup with the given id. The property list is empty.
     *
     * @param id
     *            the identifier of the property group
     */
    @Deprecated
    public UIPropertyGroup(String id)
    {
        this.setID(id);
    }

    public UIPropertyGroup(String ownerId, String propertyGroupId)
    {
        this.setOwnerID(ownerId);
        this.setPropertyGroupID(propertyGroupId);
    }

    /**
     * Constructs a new UI group owning the (given) properties.
     *
     * @param id
     *            the identifier of the property group
     * @param properties
     *            the properties assigned to the property group
     * @deprecated use {@link #UIPropertyGroup(String, String, List)} instead.
     */
    @Deprecated
    public UIPropertyGroup(String id, List<UIProperty> properties)
    {
        this(null, id, properties);
    }

    /**
     * Constructs a new UI group owning the (given) properties.
     *
     * @param ownerId
     *            the id of the group owner
     * @param id
     *            the identifier of the property group
     * @param properties
     *            the properties assigned to the property group
     */
    public UIPropertyGroup(String ownerId, String id, List<UIProperty> properties)
    {
        this.setOwnerID(ownerId);
        this.setPropertyGroupID(id);
        this.setProperties(properties);
    }

    /**
     * @return the list of assigned properties
     */
    public List<UIProperty> getProperties()
    {
        return properties;
    }

    /**
     * Sets the list of property descriptions.
     *
     * @param properties
     *            the new list of properties
     */
    public void setProperties(List<UIProperty> properties)
    {
        // Each property is checked and bound to this group before the list is stored. A property
        // owned by another group throws, and the group's list stays unchanged in that case.
        for (UIProperty property : properties)
        {
            setParentPropertyGroup(property);
        }

        // The caller's list is stored as it is, not copied. Later changes to that list show up in
        // this group, but properties added that way skip the parent check.
        this.properties = properties;
    }

    @JsonIgnore
    private void setParentPropertyGroup(UIProperty property)
    {
        // A property may belong to at most one group. Re-adding it to its own group is accepted,
        // so adding the same property twice produces a duplicate entry.
        if (property.getParentPropertyGroup() == null)
        {
            property.setParentPropertyGroup(this);
        }
        else
        {
            if (property.getParentPropertyGroup() != this)
            {
                throw new IllegalArgumentException("The property is already assigned to a different group.");
            }
        }
    }

    /**
     * Adds the given property to the current group.
     *
     * @param property
     *            the property to be added to the current group
     * @throws IllegalArgumentException
     *             if the property is already assigned to a different group
     */
    public void addProperty(UIProperty property)
    {
        setParentPropertyGroup(property);

        this.properties.add(property);
    }

    /**
     * This method returns the UI property for the given ID.
     *
     * @param propertyID
     *            the id of the property
     * @return the UI property with the given ID
     * @throws IllegalArgumentException
     *             if no property with the given ID exists
     */
    public UIProperty getProperty(String propertyID)
    {
        for (UIProperty p : properties)
        {
            // Returns the first property whose ID matches; duplicate IDs shadow later entries. A
            // null propertyID throws a NullPointerException.
            if (propertyID.equals(p.getID()))
            {
                return p;
            }
        }

        throw new IllegalArgumentException("The property with id '" + propertyID + "' does not exist in property group '"
                        + this.getID() + "'.");
    }

    /**
     * @return the identifier of the property group (merge ownerid and propertygroupid)
     */
    @JsonIgnore
    public String getID()
    {
        // A null or empty owner yields the plain group ID. Otherwise the result is the owner, an
        // underscore and the group ID, e.g. owner "o1" with group "g" gives "o1_g".
        if (this.getOwnerID() != null && this.getOwnerID().length() > 0)
        {
            return this.getOwnerID() + "_" + this.propertyGroupId;
        }
        return this.propertyGroupId;
    }

    /**
     * Sets the property group ID and clears the owner ID.
     *
     * @param id
     *            the ID of the property group
     * @deprecated use {@link #setOwnerID(String)} and {@link #setPropertyGroupID(String)} instead.
     */
    @Deprecated
    public void setID(String id)
    {
        this.setOwnerID(null);
        this.setPropertyGroupID(id);
    }

    /**
     * @return the id of the owner
     */
    public String getOwnerID()
    {
        return ownerId;
    }

    /**
     * Sets the property group owner ID.
     *
     * @param ownerId
     *            the ID of the property group owner
     */
    public void setOwnerID(String ownerId)
    {
        this.ownerId = ownerId;
    }

    /**
     * @return the id of the property group
     */
    public String getPropertyGroupID()
    {
        return propertyGroupId;
    }

    /**
     * Sets the property group ID.
     *
     * @param propertyGroupId
     *            the ID of the property group
     */
    public void setPropertyGroupID(String propertyGroupId)
    {
        this.propertyGroupId = propertyGroupId;
    }

    @JsonIgnore
    private String getLocalizationKey(String attribute)
    {
        // Unlike getID, the localization key uses only the property group ID, so groups of
        // different owners share the same texts.
        return LocalizationUtil.getLocalizationKey(this.getPropertyGroupID(), attribute);
    }

    public String getDisplayName()
    {
        String displayName = this.localizationProvider.getText(LocalizationContext.create(), getLocalizationKey("displayname"));
        if (null == displayName)
        {
            return this.getPropertyGroupID();
        }
        return displayName;
    }

    public String getDescription()
    {
        return this.localizationProvider.getText(LocalizationContext.create(), getLocalizationKey("description"));
    }

    @Override
    public int hashCode()
    {
        // Hashes the combined ID. This is consistent with equals, because equals requires equal
        // IDs.
        return Objects.hashCode(this.getID());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!equalsWithOutProperties(obj))
        {
            return false;
        }

        UIPropertyGroup other = (UIPropertyGroup) obj;
        // Full equality also compares the property lists in order. equalsWithOutProperties
        // compares class and combined ID only.
        if (!Objects.equals(properties, other.properties))
        {
            return false;
        }

        return true;
    }

    public boolean isInvalid()
    {
        if (!getErrorMessages().isEmpty())
        {
            return true;
        }
        // The group is invalid if it has error messages of its own or any property is invalid,
        // including nested sub groups reached through those properties.
        for (UIProperty p : properties)
        {
            if (p.isInvalid())
            {
                return true;
            }
        }
        return false;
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
     * Method to set the list of error messages for this UIGroup.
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
     * {@code equalsWithOutProperties} compares this object to the specified object. The result is {@code true} if and
     * only if the argument is not {@code null}, has the same class and the same ID; the properties are ignored.
     *
     * @param obj
     *            the object to compare this {@code UIPropertyGroup} against
     * @return {@code true} if the {@code UIPropertyGroup} are equal, {@code false} otherwise
     * @see #hashCode()
     */
    protected boolean equalsWithOutProperties(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
        {
            return false;
        }

        UIPropertyGroup other = (UIPropertyGroup) obj;
        if (!Objects.equals(getID(), other.getID()))
        {
            return false;
        }

        return true;
    }

    @JsonIgnore
    public ErrorMessageContainer getUIElementbyPath(List<Path.Node> path)
    {
        if (path.isEmpty())
        {
            throw new IllegalArgumentException("Empty path");
        }
        else
        {
            Path.Node first = path.get(0);
            if (first instanceof Path.GroupNode)
            {
                // A leading group node is compared against the property group ID only, not the
                // owner-qualified ID.
                if (((Path.GroupNode) first).getGroup().getID().equals(getPropertyGroupID()))
                {
                    if (path.size() == 1)
                    {
                        // this is the group to handle
                        return this;
                    }
                    else
                    {
                        // After a matching group node, the rest of the path is resolved from this
                        // same group, so consecutive group nodes naming this group are consumed
                        // one by one.
                        return getUIElementbyPath(path.subList(1, path.size()));
                    }
                }
                else
                {
                    throw new IllegalArgumentException("Path is for different group");
                }
            }
            if (first instanceof Path.PropertyNode)
            {
                // The property ID is taken from the node; an unknown ID throws
                // IllegalArgumentException from getProperty.
                UIProperty p = getProperty(((Path.PropertyNode) first).getProperty().getID());
                return p.getUIElementbyPath(path.subList(1, path.size()));
            }
            throw new IllegalArgumentException("Unexpected node type '" + first.getClass().getName() + "'.");
        }
    }
}
