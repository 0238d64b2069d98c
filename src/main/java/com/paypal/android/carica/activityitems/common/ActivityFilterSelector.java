/*
 * Maps each activity filter choice to a string resource id for its label and a fixed key string,
 * and getFilter turns a stored key back into its constant.
 */
package com.paypal.android.carica.activityitems.common;

import com.paypal.android.carica.R;

public enum ActivityFilterSelector {

    SELFTOPUP(R.string.Activity_selfTopup, "SELF_TOPUP"),
    REQUESTS_SENT(R.string.Activity_requestsSent, "REQUESTS_SENT"),
    REQUESTS_RECEIVED(R.string.ManageRequest_Sort_Requests_Received, "REQUESTS_RECEIVED"),
    ALL(R.string.Activity_all, "ALL");

    public int filter;
    public String filterString;

    ActivityFilterSelector(int text, String filterVal) {
        this.filterString = filterVal;
        this.filter = text;
    }

    /**
     * @return the selector matching the given filter string, or null if none matches
     */
    public static ActivityFilterSelector getFilter(String filter) {
        // Stays null when the key matches no case, so unknown keys return null. A null argument
        // makes the String switch throw NullPointerException before any case is tried.
        ActivityFilterSelector filterSelector = null;
        switch (filter) {
            case "SELF_TOPUP":
                filterSelector = SELFTOPUP;
                break;
            case "REQUESTS_SENT":
                filterSelector = REQUESTS_SENT;
                break;
            case "REQUESTS_RECEIVED":
                filterSelector = REQUESTS_RECEIVED;
                break;
            case "ALL":
                filterSelector = ALL;
                break;
            default:
                break;
        }
        return filterSelector;
    }
}
