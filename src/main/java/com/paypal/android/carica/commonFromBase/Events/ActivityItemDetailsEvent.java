package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.activity.model.ActivityItem;

/**
 * Event carrying the details of an activity item.
 */
public class ActivityItemDetailsEvent extends EventMessage {

    private ActivityItem activityItem;

    public ActivityItemDetailsEvent(boolean success, ActivityItem activityItem) {
        super(success);
        this.activityItem = activityItem;
    }

    /**
     * activityItem stays null with this constructor, so getActivityItem returns null.
     */
    public ActivityItemDetailsEvent(boolean isSuccess, String message) {
        super(isSuccess, message);
    }

    public ActivityItem getActivityItem() {
        return activityItem;
    }
}
