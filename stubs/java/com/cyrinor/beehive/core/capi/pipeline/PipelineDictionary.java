/*
 * Stand-in for the platform's pipeline dictionary: the named values a pipeline's steps share.
 */
package com.cyrinor.beehive.core.capi.pipeline;

import java.util.HashMap;
import java.util.Map;

public class PipelineDictionary
{
    private final Map<String, Object> entries = new HashMap<>();

    /**
     * @throws PipeletExecutionException if the dictionary has no value under the key
     */
    public Object getRequired(String key) throws PipeletExecutionException
    {
        Object value = entries.get(key);
        if (value == null)
        {
            throw new PipeletExecutionException("Required dictionary entry '" + key + "' is missing.");
        }
        return value;
    }

    /**
     * @return the value under the key, or null
     */
    public Object getOptional(String key)
    {
        return entries.get(key);
    }

    public void put(String key, Object value)
    {
        entries.put(key, value);
    }
}
