/*
 * Stand-in for the platform's business object.
 */
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObject
{
    String getID();
}
