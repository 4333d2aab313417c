package com.cyrinor.ui.web.internal.property.mapping;

/**
 * Reports validation errors of a {@link UIPropertyGroup}. The exception carries the group that should receive the
 * error messages.
 *
 */
public class UIPropertyGroupValidationException extends Exception
{
    private static final long serialVersionUID = 1L;
    private UIPropertyGroup uiGroup;

    /**
     * Construct new Exception
     *
     * @param uiGroup
     *            the group that should receive the error messages
     */
    public UIPropertyGroupValidationException(UIPropertyGroup uiGroup)
    {
        this.uiGroup = uiGroup;
    }

    /**
     * Construct new Exception
     *
     * @param uiGroup
     *            the group that should receive the error messages
     * @param cause
     *            the cause
     */
    public UIPropertyGroupValidationException(UIPropertyGroup uiGroup, Throwable cause)
    {
        super(cause);
        this.uiGroup = uiGroup;
    }

    /**
     * @return the {@link UIPropertyGroup} to report errors to
     */
    public UIPropertyGroup getErrorReportingUIPropertyGroup()
    {
        return uiGroup;
    }

}
