package com.paypal.android.foundation.activity.model;

/**
 * The kind of an activity item; the server names it by the constant's name.
 */
public enum ActivityType {
    Payment,
    MoneyRequest,
    Order,
    Payout,
    Unknown;

    /**
     * The value sent for this type in request params.
     */
    public String getId() {
        return name();
    }
}
