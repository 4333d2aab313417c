/*
 * Stand-in for the platform's pipelet: one step of a pipeline, run with the pipeline's dictionary.
 */
package com.cyrinor.beehive.core.capi.pipeline;

public abstract class Pipelet
{
    /** Exit to the next step. */
    public static final int PIPELET_NEXT = 1;

    /** Exit to the error branch. */
    public static final int PIPELET_ERROR = 2;

    public abstract int execute(PipelineDictionary dictionary) throws PipeletExecutionException;
}
