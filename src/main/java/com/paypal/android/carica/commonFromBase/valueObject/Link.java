package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * A link of a server response: its address, relation and method.
 */
public class Link {

    @SerializedName("href")
    private String href;

    @SerializedName("rel")
    private String rel;

    @SerializedName("method")
    private String method;
}
