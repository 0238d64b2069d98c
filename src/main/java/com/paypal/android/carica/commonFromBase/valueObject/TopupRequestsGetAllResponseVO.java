/*
 * Holds the user's top-up requests, which Gson fills from the response's "topup_requests" array.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The top-up requests of the user.
 */
public class TopupRequestsGetAllResponseVO {

    @SerializedName("topup_requests")
    private List<TopupRequestsList> topupRequestsList;

    public List<TopupRequestsList> getTopupRequestsList() {
        // Returns the stored list itself, not a copy, so changes to it change this object.
        return topupRequestsList;
    }
}
