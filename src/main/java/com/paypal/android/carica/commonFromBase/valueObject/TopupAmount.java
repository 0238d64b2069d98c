package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * Amount of a top-up, a request or a schedule as the server sends and takes it.
 */
public class TopupAmount {

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("value")
    private String value;

    public TopupAmount() {
    }

    public TopupAmount(String currencyCode, String value) {
        this.currencyCode = currencyCode;
        this.value = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getValue() {
        return value;
    }
}
