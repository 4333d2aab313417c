/*
 * Stand-in for the platform's string garbler: hides all but a few characters of a value.
 */
package com.cyrinor.beehive.core.capi.util;

public class StringGarbler
{
    /**
     * Keeps <code>clearTextLength</code> characters clear and replaces the others with the
     * garble character, from the left (the clear text is at the end) or from the right.
     *
     * @return the garbled value, or null for null
     */
    public String garble(String value, int clearTextLength, boolean fromLeft, char garbleChar)
    {
        if (value == null)
        {
            return null;
        }
        int garbled = Math.max(0, value.length() - clearTextLength);
        String mask = String.valueOf(garbleChar).repeat(garbled);
        return fromLeft ? mask + value.substring(garbled) : value.substring(0, value.length() - garbled) + mask;
    }
}
