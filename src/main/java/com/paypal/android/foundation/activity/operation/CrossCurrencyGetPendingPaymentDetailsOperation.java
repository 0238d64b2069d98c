/*
 * Fetches the pending payment details of one cross-currency activity with a plain GET to
 * "/v1/mfsconsumer/cross-currency-activity-details/{id}", parsed as PendingPaymentDetails. The id
 * is read from the ActivityItem.Id at construction and checked for being non-empty. After that it
 * is used only to build the endpoint path.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.PendingPaymentDetails;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class CrossCurrencyGetPendingPaymentDetailsOperation extends SecureServiceOperation<PendingPaymentDetails> {
    private static final DebugLogger L = DebugLogger.getLogger(CrossCurrencyGetPendingPaymentDetailsOperation.class);
    private final String activityId;

    CrossCurrencyGetPendingPaymentDetailsOperation(ActivityItem.Id paymentActivityId) {
        super(PendingPaymentDetails.class);

        CommonContracts.requireNonNull(paymentActivityId);
        activityId = paymentActivityId.getValue();
        CommonContracts.ensureNonEmptyString(activityId);
    }

    @Override
    public AuthenticationTier getTier() {
        // Uses the same authenticated-state user token tier as the cross-currency action
        // operation.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return String.format(
                "/v1/mfsconsumer/cross-currency-activity-details/%s", activityId);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map params, Map headers) {

        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(params);
        CommonContracts.requireAny(headers);

        // The GET sends only the path and the parameters. The headers are checked above but are
        // not passed into the request.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, params);
    }

}
