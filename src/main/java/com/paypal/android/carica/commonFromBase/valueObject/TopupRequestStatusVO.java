/*
 * One JSON patch operation on a request's status, built with the four-argument constructor and
 * written out by Gson.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * One change of a request's status, as a JSON patch entry.
 */
public class TopupRequestStatusVO {

    @SerializedName("op")
    private String op;

    @SerializedName("path")
    private String path;

    @SerializedName("value")
    private String value;

    /**
     * By default Gson leaves null fields out, so a null from is omitted from the written JSON.
     */
    @SerializedName("from")
    private String from;

    public TopupRequestStatusVO() {
    }

    public TopupRequestStatusVO(String op, String path, String value, String from) {
        this.op = op;
        this.path = path;
        this.value = value;
        this.from = from;
    }
}
