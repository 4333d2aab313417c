/*
 * Stand-in for the platform's access to the current application context.
 */
package com.cyrinor.beehive.core.capi.app;

public final class AppContextUtil
{
    private static volatile AppContext currentAppContext;

    private AppContextUtil()
    {
    }

    public static AppContext getCurrentAppContext()
    {
        return currentAppContext;
    }

    public static void setCurrentAppContext(AppContext appContext)
    {
        currentAppContext = appContext;
    }
}
