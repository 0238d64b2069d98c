/*
 * Retrieves the details of one activity item through the model-graph retrieval base. The plan name
 * is built by adding the id value to a fixed prefix, and the caller supplies the request
 * parameters helper. The id's activity type is kept apart from the request and can be read or
 * replaced through deprecated debug accessors.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.account.operations.ModelGraphRetrieveOperation;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.activity.operation.params.ActivityDetailsRequestParamsHelper;

/**
 * Operation to get a specific activity item details.
 */
class ActivityDetailsRetrieveOperation extends ModelGraphRetrieveOperation<ActivityItem> {

    private static final String ACTIVITY_DETAILS_RETRIEVAL_PLAN_NAME = "activity-details/";

    private ActivityType debug_activityType;

    protected ActivityDetailsRetrieveOperation(ActivityItem.Id uniqueId, ActivityDetailsRequestParamsHelper activityDetailsRequestParamsHelper) {
        // For an id value "A1", the plan name becomes "activity-details/A1".
        super(ACTIVITY_DETAILS_RETRIEVAL_PLAN_NAME + uniqueId.getValue(), ActivityItem.class, activityDetailsRequestParamsHelper);

        // This field is not final, so debug_setRequestType can replace the type taken from the id.
        this.debug_activityType = uniqueId.getActivityType();
    }

    @Deprecated
    ActivityType debug_getRequestType() {
        return debug_activityType;
    }

    @Deprecated
    void debug_setRequestType(ActivityType type) {
        this.debug_activityType = type;
    }
}
