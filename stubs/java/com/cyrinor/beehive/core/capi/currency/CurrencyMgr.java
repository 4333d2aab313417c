/*
 * Stand-in for the platform's currency manager: a set of active currencies out of the ISO ones.
 */
package com.cyrinor.beehive.core.capi.currency;

import java.util.Iterator;
import java.util.List;

public class CurrencyMgr
{
    private final List<String> activeCodes;

    /**
     * @param activeCodes the ISO codes of the active currencies
     */
    public CurrencyMgr(String... activeCodes)
    {
        this.activeCodes = List.of(activeCodes);
    }

    public Iterator<Currency> createActiveCurrenciesIterator()
    {
        return activeCodes.stream().map(this::getCurrency).iterator();
    }

    /**
     * @return the currency with the ISO code, active or not, or null for an unknown code
     */
    public Currency getCurrency(String code)
    {
        try
        {
            return new Currency(java.util.Currency.getInstance(code));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
