/*
 * Orders Currency objects alphabetically by ISO 4217 code, so EUR sorts before USD.
 */
package com.paypal.android.carica.commonFromBase;

import java.util.Comparator;
import java.util.Currency;

public class CurrencyComparator implements Comparator<Currency> {

    @Override
    public int compare(Currency lhs, Currency rhs) {
        return lhs.getCurrencyCode().compareTo(rhs.getCurrencyCode());
    }
}
