package com.cyrinor.ui.web.capi.property.editor;

import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

/**
 * A UI editor is used to create the input value field, presented to a
 * UI user for the GUI or headless frontend to present. 
 * <p>
 * The interface is generic in the type <code>T</code>, which is supported
 * by the editor.
 *
 * @param <T> the type that is supported by this editor
 */
public interface Editor<T>
{

    /**
     * Tells whether the property type can be handled by this
     * editor. Typically {@link PropertyType#getValueType()}
     * is checked whether it is handled.
     *
     * @param propertyType The property type to check
     * @return true if this editor can handle it, false otherwise
     */
    boolean isSupported(PropertyType propertyType);

    /**
     * Returns the UI editor for the given value and property type.
     * The value can be <code>null</code> in which case the UI
     * editor should be initialized with a corresponding or plain
     * empty value.
     * <p>
     * The implicit value can be used to pass additional editor specific
     * information to the method. Typically a UI editor would assume that
     * the supplied object is of a certain type. Any internal state can be 
     * referenced by that supplied object. In combination with the UI editor
     * information about updates to the given value can be derived.
     *
     * @param value the value of the property of the given type
     * @param propertyType the type of the property 
     * @param implicitValue an additional UI editor specific object
     * @return the UI editor that shows the given value
     */
    UIEditor getUIEditor(T value, PropertyType propertyType, Object implicitValue);

    /**
     * Returns the corresponding model value for the supplied UI editor.
     * If {@link UIEditor#isModified()} returns <code>false</code> the
     * UI value has not been updated and the backing model value can
     * differ between reads from the model.
     * <p>
     * There is no need for implementations to report unhandled errors
     * instead incompatibilities only need to be reported if the
     * implementation can determine the cause. If null values are not
     * permissible or a tried enum value is not defined a
     * <code>ConversionException</code> should be thrown. 
     * <p>
     * The supplied type must be the same as with 
     * {@link #getUIEditor(Object, PropertyType, Object) getUIEditor()}.
     *
     * @param uiEditor the UI editor showing the user input
     * @param propertyType the property type for this editor
     * @param implicitValue an additional UI editor specific object
     * @return the value of the UI editor
     * @throws ConversionException if the UI data is not valid, meaning
     *             it cannot be stored into the supplied property type
     */
    T getValue(UIEditor uiEditor, PropertyType propertyType, Object implicitValue)
                    throws ConversionException;
}
