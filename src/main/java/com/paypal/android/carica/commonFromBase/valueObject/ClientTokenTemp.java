/*
 * Holds the string under the JSON client_token key. There is no setter, so Gson's reflection fills
 * the field or it stays null.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

public class ClientTokenTemp {
    public String getClientToken() {
        return mClientToken;
    }

    @SerializedName("client_token")
    private String mClientToken;

    public ClientTokenTemp() {
    }
}
