/*
 * Tags a payment activity with SAY_THANKS through an authenticated POST and returns the response
 * as an ActivityItem. operate checks the id's activity type first. For any type other than
 * Payment, it completes the listener with an Unknown client message and makes no call to the base.
 * For a Payment, the base operate runs, and the overrides here supply the endpoint, the POST
 * method and a JSON body built from the id and the single tag.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityTag;
import com.paypal.android.foundation.activity.model.ActivityTagRequestData;
import com.paypal.android.foundation.activity.model.ActivityType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.EnumSet;
import java.util.Map;

import org.json.JSONObject;

class ActivitySayThanksOperation extends SecureServiceOperation<ActivityItem> {

    private static final DebugLogger L = DebugLogger.getLogger(ActivitySayThanksOperation.class);
    private final ActivityItem.Id activityId;

    protected ActivitySayThanksOperation(ActivityItem.Id activityId) {
        super(ActivityItem.class);
        CommonContracts.requireNonNull(activityId);
        this.activityId = activityId;
    }

    @Override
    public AuthenticationTier getTier() {
        // The call needs a user access token in the authenticated state.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map queryParams, Map headers) {
        // The request is always a POST, and the JSON body is rebuilt from the activity id on every
        // call.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, queryParams, getBody());
    }

    @Override
    public void operate(OperationListener<ActivityItem> listener) {
        // This check comes before super.operate, so other activity types end with an error message
        // instead of a service request.
        if (this.activityId.getActivityType() != ActivityType.Payment) {
            L.warning("Looks like you are trying to Say thanks for a NON-Payment transaction. This operation is not supported. %s", this.activityId.getActivityType());
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.Unknown, new Exception("Operation not supported for activity type: " + this.activityId.getActivityType())), listener);
        } else {
            super.operate(listener);
        }
    }

    private JSONObject getBody() {
        // The payload holds only this activity id and the single SAY_THANKS tag.
        ActivityTagRequestData activityTagRequestData = new ActivityTagRequestData(this.activityId, EnumSet.of(ActivityTag.SAY_THANKS));
        return activityTagRequestData.getPayLoad();
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/activity-tags/say-thanks";
    }
}
