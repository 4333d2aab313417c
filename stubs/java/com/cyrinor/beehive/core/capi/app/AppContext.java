/*
 * Stand-in for the platform's application context: the current application and its variables.
 */
package com.cyrinor.beehive.core.capi.app;

import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;

import java.util.HashMap;
import java.util.Map;

public class AppContext
{
    private final ApplicationTypeImpl app;

    private final Map<String, Object> variables = new HashMap<>();

    public AppContext(ApplicationTypeImpl app)
    {
        this.app = app;
    }

    public ApplicationTypeImpl getApp()
    {
        return app;
    }

    public Object getVariable(String name)
    {
        return variables.get(name);
    }

    public void setVariable(String name, Object value)
    {
        variables.put(name, value);
    }
}
