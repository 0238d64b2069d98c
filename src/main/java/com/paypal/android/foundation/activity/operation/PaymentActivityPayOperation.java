/*
 * Pays a pending payment activity with a POST to "/v1/mfsconsumer/payments/transaction/{id}/pay"
 * that has no body, and reads back the updated ActivityItem. The id comes from the ActivityItem.Id
 * passed in and must be non-empty. A JSON content type is added to the request parameters just
 * before the request is built.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class PaymentActivityPayOperation extends SecureServiceOperation<ActivityItem> {
    private static final DebugLogger L = DebugLogger.getLogger(PaymentActivityPayOperation.class);
    private final String uniqueId;

    PaymentActivityPayOperation(ActivityItem.Id transactionActivityId) {
        super(ActivityItem.class);
        CommonContracts.requireNonNull(transactionActivityId);
        uniqueId = transactionActivityId.getValue();
        CommonContracts.ensureNonEmptyString(uniqueId);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // For example, id "T9" gives "/v1/mfsconsumer/payments/transaction/T9/pay".
        return String.format(
                "/v1/mfsconsumer/payments/transaction/%s/pay",
                uniqueId
        );

    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String,
            String> headers) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(params);
        CommonContracts.requireAny(headers);

        // The content type is passed along in the request params.
        params.put("Content-Type", "application/json");

        // Only the path and params reach the request, so the Content-Type entry put into params
        // above travels with them. That put also changes the map passed in by the caller.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Post(), path, params);
    }

}
