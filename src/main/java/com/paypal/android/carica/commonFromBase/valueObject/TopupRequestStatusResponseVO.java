/*
 * Gson model of a request's status reply: the id, the new status and the update time, all kept as
 * raw strings.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * A request after its status changed.
 */
public class TopupRequestStatusResponseVO {

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private String status;

    @SerializedName("time_updated")
    private String timeUpdated;
}
