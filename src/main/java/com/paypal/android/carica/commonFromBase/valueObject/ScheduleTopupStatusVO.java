package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * One change of a schedule's status, as a JSON patch entry.
 */
public class ScheduleTopupStatusVO {

    @SerializedName("op")
    private String op;

    @SerializedName("path")
    private String path;

    @SerializedName("value")
    private String value;
}
