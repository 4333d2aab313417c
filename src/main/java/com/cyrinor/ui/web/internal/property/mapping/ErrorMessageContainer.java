package com.cyrinor.ui.web.internal.property.mapping;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * Implemented by UI elements that can carry validation messages shown next to the editor.
 */
public interface ErrorMessageContainer
{
    /**
     * Callers may add to the returned list in place, so an implementation should return its live
     * list when it is non-empty.
     */
    List<String> getErrorMessages();

    /**
     * @deprecated use {@link ErrorMessageContainer#setErrorMessageList(List)}
     */
    @Deprecated
    void setErrorMessages(List<String> errorMessages);

    /**
     * Sets the error messages; ignored by the JSON mapping.
     */
    @JsonIgnore
    void setErrorMessageList(List<String> errorMessageList);
}
