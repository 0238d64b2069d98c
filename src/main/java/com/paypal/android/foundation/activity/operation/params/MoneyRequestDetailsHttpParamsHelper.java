package com.paypal.android.foundation.activity.operation.params;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.model.GroupMoneyRequestId;

/**
 * The params helper for money request details requests.
 */
public class MoneyRequestDetailsHttpParamsHelper extends ActivityDetailsRequestParamsHelper {

    /**
     * The query param key for the group request id.
     */
    public String GROUP_REQUEST_PARAM_KEY = "group_id";
    
    /**
     * Instantiates a new Money request details params helper.
     *
     * @param activityId the activity id
     * @param groupRequestId the group request id
     */
    public MoneyRequestDetailsHttpParamsHelper(final ActivityItem.Id activityId, final GroupMoneyRequestId groupRequestId){
        // The base one-argument constructor adds nothing, so the map ends up holding only the two
        // entries put below.
        super(activityId);
        CommonContracts.requireNonNull(groupRequestId);
        // This writes into the base class's own map through getParams(). The type is the money
        // request id, not the payment id.
        getParams().put(QUERY_PARAM_KEY_TYPE, ActivityType.MoneyRequest.getId());
        getParams().put(GROUP_REQUEST_PARAM_KEY, groupRequestId.getValue());
    }

}
