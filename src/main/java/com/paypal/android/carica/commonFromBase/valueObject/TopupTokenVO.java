package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * The one-use token a top-up is sent with.
 */
public class TopupTokenVO {

    @SerializedName("topup_token")
    private String topupToken;

    public String getTopupToken() {
        return topupToken;
    }
}
