/*
 * Stand-in for the platform's currency: an ISO currency, named in English.
 */
package com.cyrinor.beehive.core.capi.currency;

import java.util.Locale;

public class Currency
{
    private final java.util.Currency currency;

    public Currency(java.util.Currency currency)
    {
        this.currency = currency;
    }

    /**
     * @return the ISO 4217 code
     */
    public String getMnemonic()
    {
        return currency.getCurrencyCode();
    }

    public String getCurrencyName()
    {
        return currency.getDisplayName(Locale.ENGLISH);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Currency && ((Currency)obj).currency.equals(currency);
    }

    @Override
    public int hashCode()
    {
        return currency.hashCode();
    }
}
