package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * Amount of a top-up as sent to the server: the value and its currency.
 */
public class Amount {

    @SerializedName("value")
    private String value;

    @SerializedName("currency_code")
    private String currencyCode;

    public Amount() {
    }

    public Amount(String value, String currencyCode) {
        this.value = value;
        this.currencyCode = currencyCode;
    }
}
