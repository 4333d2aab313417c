/*
 * Stand-in for the platform's persistent object.
 */
package com.cyrinor.beehive.core.capi.domain;

public interface PersistentObject
{
    String getUUID();
}
