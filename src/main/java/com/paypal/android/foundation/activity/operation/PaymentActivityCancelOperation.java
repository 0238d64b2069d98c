/*
 * Cancels a payment activity by posting a JSON body to
 * "/v1/mfsconsumer/payments/transaction/{id}/cancel" and reading back the updated ActivityItem.
 * The constructor pulls two values from the ActivityItem.Id: its value for the endpoint path and
 * the name of its activity type for the body. getDataRequestWithPath always builds a POST whose
 * body comes from getRequestBody.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentActivityCancelOperation extends SecureServiceOperation<ActivityItem> {
    private static final DebugLogger L = DebugLogger.getLogger(PaymentActivityCancelOperation.class);
    private final String uniqueId;
    private final String typeDescriptor;

    PaymentActivityCancelOperation(ActivityItem.Id transactionActivityId) {
        super(ActivityItem.class);
        CommonContracts.requireNonNull(transactionActivityId);
        uniqueId = transactionActivityId.getValue();
        // The activity type must be present, because its enum constant name becomes the
        // typeDescriptor sent in the body.
        CommonContracts.requireNonNull(transactionActivityId.getActivityType());
        typeDescriptor = transactionActivityId.getActivityType().name();
        CommonContracts.ensureNonNull(uniqueId);
        CommonContracts.ensureNonEmptyString(typeDescriptor);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // For example, id "T9" gives "/v1/mfsconsumer/payments/transaction/T9/cancel".
        return String.format(
                "/v1/mfsconsumer/payments/transaction/%s/cancel", uniqueId);

    }

    protected JSONObject getRequestBody() {
        JSONObject jsonBody = new JSONObject();

        try {
            // For an activity type constant named X the body is {"typeDescriptor":"X"}. If the put
            // fails, the error is logged and {} is sent.
            jsonBody.put("typeDescriptor", typeDescriptor);
        }
        catch (JSONException exception) {
            L.warning("error while creating JSON body: %s", exception.getMessage());
        }

        CommonContracts.ensureNonNull(jsonBody);

        return jsonBody;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String,
            String> headers) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(params);
        CommonContracts.requireAny(headers);

        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, getRequestBody());
    }

}
