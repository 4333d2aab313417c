/*
 * Stand-in for the platform's logger: hands on to SLF4J, with its {} placeholders.
 */
package com.cyrinor.beehive.core.capi.log;

import org.slf4j.LoggerFactory;

public final class Logger
{
    private Logger()
    {
    }

    public static void error(Object source, String message, Object... args)
    {
        LoggerFactory.getLogger(source.getClass()).error(message, args);
    }
}
