/*
 * Holds one string read from the JSON message key. There is no setter, so Gson's reflection fills
 * the field or it stays null.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

public class BraintreeTransactionTemp {
    public String getMessage() {
        return mMessage;
    }

    @SerializedName("message")
    private String mMessage;

    public BraintreeTransactionTemp() {
    }
}
