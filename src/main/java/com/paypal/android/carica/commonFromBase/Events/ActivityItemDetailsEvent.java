/*
 * Carries one ActivityItem on success; the constructor taking a message string leaves activityItem
 * null, so getActivityItem returns null for events built that way.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.activity.model.ActivityItem;

/**
 * Event carrying the details of an activity item.
 */
public class ActivityItemDetailsEvent extends EventMessage {

    private ActivityItem activityItem;

    public ActivityItemDetailsEvent(boolean isError, ActivityItem activityItem) {
        super(isError);
        this.activityItem = activityItem;
    }

    public ActivityItemDetailsEvent(boolean isError, String message) {
        super(isError, message);
    }

    public ActivityItem getActivityItem() {
        return activityItem;
    }
}
