/*
 * Pairs each bank account type with the value string used to identify it and the resource ID of
 * its localized label.
 */
package com.paypal.android.carica.fi.common;

import com.paypal.android.carica.R;

public enum BankType {
    CHECKING("checking", R.string.BankAccountTypeChecking), SAVINGS("savings", R.string.BankAccountTypeSavings);

    public String value;
    public int translatedString;

    private BankType(String value, int translatedString) {
        this.value = value;
        this.translatedString = translatedString;
    }
}
