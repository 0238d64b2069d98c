package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * The accumulated part of an airtime balance.
 */
public class AccumulatedBalance {

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("value")
    private String value;
}
