/*
 * Gson model of one row in the request list: the id, status, the user's role, the sender, the
 * phone credited, the amount and the last update time. None of these can change after
 * deserialization.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * A top-up request in the list of requests, with the role of the user in it.
 */
public class TopupRequestsList {

    @SerializedName("id")
    private String id;

    /**
     * Role and status are free strings and the class checks no values, so callers compare them
     * exactly as the server sends them.
     */
    @SerializedName("role")
    private String role;

    @SerializedName("status")
    private String status;

    @SerializedName("sender")
    private Sender sender;

    @SerializedName("instrument")
    private Instrument instrument;

    @SerializedName("topup_amount")
    private TopupAmount topupAmount;

    @SerializedName("time_updated")
    private String timeUpdated;

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public Sender getSender() {
        return sender;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public TopupAmount getTopupAmount() {
        return topupAmount;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }
}
