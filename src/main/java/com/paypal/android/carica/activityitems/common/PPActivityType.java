/*
 * Pairs the transaction-type display texts "Credit" and "Debit" with string resource ids, so
 * matching text can be shown translated.
 */
package com.paypal.android.carica.activityitems.common;

import com.paypal.android.carica.R;

public enum PPActivityType {

    CREDIT("Credit", R.string.PPActivityType_Credit),
    DEBIT("Debit", R.string.PPActivityType_Debit);

    public String value;
    public int translatedString;

    PPActivityType(String activityType, int translatedString) {
        this.value = activityType;
        this.translatedString = translatedString;
    }
}
