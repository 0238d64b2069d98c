/*
 * Gson model of the activity reply. topup_transactions fills the list, which is null when the key
 * is missing and empty for an empty array.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The top-ups of the user.
 */
public class TopupActivitiesResponseVO {

    @SerializedName("topup_transactions")
    private List<TopupTransactionsList> topupTransactionsList;

    public List<TopupTransactionsList> getTopupTransactionsList() {
        return topupTransactionsList;
    }
}
