/*
 * Stand-in for the platform's application business object: the application's named objects.
 */
package com.cyrinor.component.application.capi;

import java.util.HashMap;
import java.util.Map;

public class ApplicationBO
{
    private final Map<String, Object> namedObjects = new HashMap<>();

    /**
     * @return the object the application holds under the name, or null
     */
    public Object getNamedObject(String name)
    {
        return namedObjects.get(name);
    }

    public void setNamedObject(String name, Object object)
    {
        namedObjects.put(name, object);
    }
}
