package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * The available part of an airtime balance.
 */
public class AvailableBalance {

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("value")
    private String value;
}
