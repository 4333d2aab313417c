package com.cyrinor.ui.web.capi.property.editor.ui;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Marker interface used for typing instances of user input editors.
 *
 * The actual user interface of type {@link UIEditor} may contain an arbitrary
 * number of fields and struct-like structures. It is passed through the basic
 * layers of the technical frontend and maybe also to the business frontend of
 * the different implementations. There it is displayed and filled by a user.
 *
 * Implementations of a {@link UIEditor} can track updates, which were applied to the editor,
 * by setting an appropriate internal state.
 *
 * Interface implementations are usually simple bean-like structures that can be
 * properly serialized to/ deserialized from JSON data.
 *
 * @see com.cyrinor.ui.web.capi.property.editor.Editor
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "typeID")
public interface UIEditor
{
    /**
     * Returns the type id of the implementation, used to explicitly
     * give a hint of the implementation type that should be used to
     * deserialize the object.
     * <p>
     * The <code>typeID</code> property is used to encode the type id
     * in JSON objects.
     *
     * @return the type id of the implementation
     */
    @JsonIgnore
    String getTypeID();

    /**
     * Returns whether the user interface value has been modified.
     * The modified state can be used to skip update operations
     * that write an empty value by being too sure what to
     * know better and reporting an <code>ConversionException</code>
     * based on the empty value which could not be filled.
     * <p>
     * Effectively the value returned by this implies that an empty
     * value means an empty value and not the state that the value
     * has not changed from the last time when it was first
     * modified.
     * <p>
     * It is the responsibility of implementations to implement this
     * method according to the behaviour of a user interface.
     *
     * @return true if the state has been modified
     */
    boolean isModified();
    
    /**
     * Returns whether the user interface of the editor has been set invalid.
     * ui editor instances marked as invalid may report an outdated value; textual fields may
     * generally be marked as invalid in order to show textual representation of a backend
     * value instead of interpreting textual representation coming from a web frontend which
     * almost certainly is invalid for the backend.
     * 
     * @return true if the ui editor is invalid, false otherwise.
     */
    boolean isInvalid();

}
