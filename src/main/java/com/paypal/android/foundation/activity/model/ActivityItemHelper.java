package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Helpers for reading the activity object of an ActivityItem.
 */
public class ActivityItemHelper {

    public static boolean isObjectMoneyActivity(ActivityItem activityItem) {
        CommonContracts.requireNonNull(activityItem);
        return activityItem.getObject() instanceof MoneyActivity;
    }

    /**
     * The activity object as a MoneyActivity, or null when it is not one.
     */
    public static MoneyActivity getMoneyActivityObject(ActivityItem activityItem) {
        return isObjectMoneyActivity(activityItem) ? (MoneyActivity) activityItem.getObject() : null;
    }
}
