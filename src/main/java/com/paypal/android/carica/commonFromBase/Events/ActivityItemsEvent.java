/*
 * Carries an ActivityItemsResult in a public field that only the constructor taking that result
 * sets; the string-message and FailureMessage constructors leave it null, so readers need to check
 * it.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.activity.model.ActivityItemsResult;
import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Status of activity item requests.
 */
public class ActivityItemsEvent extends EventMessage {

    public ActivityItemsResult activityItemsResult;

    public ActivityItemsEvent(boolean isError, String message) {
        super(isError, message);

    }

    public ActivityItemsEvent(boolean isError, ActivityItemsResult activityItemsResult) {
        super(isError);
        this.activityItemsResult = activityItemsResult;

    }

    public ActivityItemsEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }
}
