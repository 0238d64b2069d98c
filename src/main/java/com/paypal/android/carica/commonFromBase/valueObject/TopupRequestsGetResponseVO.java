/*
 * Gson model of the full reply for one request: who is asked to pay, the phone credited, the
 * amount, an optional message and timestamps. There are no setters, so only deserialization sets
 * the fields.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;

/**
 * One top-up request.
 */
public class TopupRequestsGetResponseVO {

    /**
     * The reply carries id and request_id as separate keys; of the two, only requestId has a
     * getter here.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("sender")
    private Sender sender;

    @SerializedName("instrument")
    private Instrument instrument;

    @SerializedName("message")
    private String message;

    @SerializedName("topup_amount")
    private TopupAmount topupAmount;

    /**
     * Both timestamps stay raw strings; any parsing or formatting is left to callers.
     */
    @SerializedName("time_created")
    private String timeCreated;

    @SerializedName("time_updated")
    private String timeUpdated;

    public String getRequestId() {
        return requestId;
    }

    public Sender getSender() {
        return sender;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getMessage() {
        return message;
    }

    public TopupAmount getTopupAmount() {
        return topupAmount;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }
}
