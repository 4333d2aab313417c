/*
 * Stand-in for the platform's naming manager: providers registered by name.
 */
package com.cyrinor.beehive.core.capi.naming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NamingMgr
{
    private static final NamingMgr INSTANCE = new NamingMgr();

    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static NamingMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the provider registered under the name, or null
     */
    public Object lookupProvider(String name)
    {
        return providers.get(name);
    }

    public void registerProvider(String name, Object provider)
    {
        providers.put(name, provider);
    }
}
