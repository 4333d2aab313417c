/*
 * Stand-in for the platform's application type: the objects registered for each extension point.
 */
package com.cyrinor.beehive.core.capi.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationTypeImpl
{
    private final Map<String, List<Object>> extensions = new HashMap<>();

    public void addJavaExtension(String extensionPointID, Object extension)
    {
        extensions.computeIfAbsent(extensionPointID, id -> new ArrayList<>()).add(extension);
    }

    /**
     * @return the extensions of the given type registered for the extension point, in the order
     *         of their registration
     */
    public <T> List<T> getJavaExtensions(Class<T> type, String extensionPointID)
    {
        List<T> result = new ArrayList<>();
        for (Object extension : extensions.getOrDefault(extensionPointID, List.of()))
        {
            if (type.isInstance(extension))
            {
                result.add(type.cast(extension));
            }
        }
        return result;
    }
}
