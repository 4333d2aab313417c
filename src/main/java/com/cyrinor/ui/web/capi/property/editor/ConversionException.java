package com.cyrinor.ui.web.capi.property.editor;

import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import java.util.Collections;
import java.util.List;

/**
 * {@link ConversionException} is thrown by {@link Editor}s when converting a
 * UI value to the appropriate model value fails.
 * <p>
 * The {@link #getErrorReportingUIEditor()} method is used to identify the UI
 * editor for which the error is reported. The {@link #getErrorMessages()}
 * method supplies a list of error messages to show to the UI user.
 */
public class ConversionException extends Exception
{

    /**
     * The error messages list is not Serializable by type, so serializing this exception depends
     * on the list implementation passed in.
     */
    private static final long serialVersionUID = 1L;
    
    private UIEditor uiEditor;
    
    private List<String> errorMessages;
    
    /**
     * Creates a new instance for the given UI editor. No cause or detail message for
     * this exception is supplied.
     *
     * @param uiEditor the UI editor where updating the value failed
     */
    public ConversionException(UIEditor uiEditor)
    {
        // All constructors delegate to the four-argument one, so the null-to-empty rule for
        // messages is applied in one place.
        this(uiEditor, null, null);
    }

    /**
     * Creates a new instance for the given UI editor. The cause for this exception is
     * supplied. No detail message for this exception is supplied though.
     *
     * @param uiEditor the UI editor where updating the value failed
     * @param cause the cause for the exception
     */
    public ConversionException(UIEditor uiEditor, Throwable cause)
    {
        this(uiEditor, null, cause);
    }
    
    /**
     * Creates a new instance for the given UI editor. a list of detail messages for
     * this exception is supplied. No cause for this exception is supplied though.
     *
     * @param uiEditor the UI editor where updating the value failed
     * @param errorMessages the messages to report to the user
     */
    public ConversionException(UIEditor uiEditor, List<String> errorMessages)
    {
        this(uiEditor, errorMessages, null);
    }
    
    /**
     * Creates a new instance for the given UI editor. The list of detail messages
     * and the cause for the exception is supplied.
     *
     * @param uiEditor the UI editor where updating the value failed
     * @param errorMessages the messages to report to the user
     * @param cause the cause for the exception
     */
    public ConversionException(UIEditor uiEditor, List<String> errorMessages, Throwable cause)
    {
        // When a cause is given, the detail message becomes the cause's toString(); with no cause
        // it stays null.
        super(cause);
        this.uiEditor = uiEditor;
        // A null list becomes the immutable empty list, so getErrorMessages never returns null. A
        // supplied list is stored as given, not copied.
        this.errorMessages = errorMessages != null ? errorMessages : Collections.emptyList();
    }
    
    /**
     * Returns the UI editor whose value could not be converted to the model.
     * @return the UI editor that caused the error
     */
    public UIEditor getErrorReportingUIEditor()
    {
        return uiEditor;
    }
    
    /**
     * Returns the list of error messages to display to the UI user. If no error 
     * messages were provided the result is an empty list.
     * 
     * @return the list of error messages to show to the user
     */
    public List<String> getErrorMessages()
    {
        return errorMessages;
    }
    
}
