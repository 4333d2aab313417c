/*
 * Stand-in for the platform's pipelet failure.
 */
package com.cyrinor.beehive.core.capi.pipeline;

public class PipeletExecutionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PipeletExecutionException(String message)
    {
        super(message);
    }
}
