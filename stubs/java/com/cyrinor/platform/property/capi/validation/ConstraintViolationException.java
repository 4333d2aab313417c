/*
 * Stand-in for the platform's property framework: thrown when values to store do not validate.
 */
package com.cyrinor.platform.property.capi.validation;

import java.util.List;

public class ConstraintViolationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final List<ConstraintViolation> constraintViolations;

    public ConstraintViolationException(List<ConstraintViolation> constraintViolations)
    {
        super(constraintViolations.size() + " constraint violation(s)");
        this.constraintViolations = constraintViolations;
    }

    public List<ConstraintViolation> getConstraintViolations()
    {
        return constraintViolations;
    }
}
