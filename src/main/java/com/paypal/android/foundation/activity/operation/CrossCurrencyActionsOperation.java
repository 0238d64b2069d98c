/*
 * Performs an action on a cross-currency activity by posting to
 * "/v1/mfsconsumer/cross-currency-activity-details/{id}/{action}" and reading back an
 * ActivityItem. The action string picks the request shape. "accept", compared without regard to
 * case, sends a JSON body carrying the acceptance currency code, while any other action sends a
 * plain POST with only the parameters. The activity id and the action are both checked when the
 * operation is built. The currency code is checked only when an accept body is built.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CrossCurrencyActionsOperation extends SecureServiceOperation<ActivityItem> {
    private static final DebugLogger L = DebugLogger.getLogger(CrossCurrencyActionsOperation.class);
    private final String action;
    private final String ACTION_ACCEPT_PAYMENT = "accept";
    private final String activityId;
    private final String acceptanceCurrencyCode;


    CrossCurrencyActionsOperation(ActivityItem.Id transactionActivityId, String action, String acceptanceCurrencyCode) {
        super(ActivityItem.class);
        CommonContracts.requireNonNull(transactionActivityId);
        activityId = transactionActivityId.getValue();
        // The currency code is not checked here, because only the accept action uses it.
        this.action = action;
        this.acceptanceCurrencyCode = acceptanceCurrencyCode;
        CommonContracts.ensureNonEmptyString(activityId);
        CommonContracts.ensureNonEmptyString(this.action);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // For example, id "A1" and action "accept" give
        // "/v1/mfsconsumer/cross-currency-activity-details/A1/accept".
        return String.format(
                "/v1/mfsconsumer/cross-currency-activity-details/%s/%s", activityId, action);

    }

    protected JSONObject getRequestBody() {
        JSONObject jsonBody = new JSONObject();

        try {
            // For "accept" with code "EUR" the body is {"acceptanceCurrencyCode":"EUR"}; for any
            // other action it stays {}.
            if(ACTION_ACCEPT_PAYMENT.equalsIgnoreCase(action)) {
                CommonContracts.ensureNonEmptyString(acceptanceCurrencyCode);
                jsonBody.put("acceptanceCurrencyCode", acceptanceCurrencyCode);
            }
        }
        catch (JSONException exception) {
            // A failed put is only logged, so the body is sent without the code.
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

        // This uses the same case-insensitive test as getRequestBody, so "Accept" also takes the
        // JSON path.
        if(ACTION_ACCEPT_PAYMENT.equalsIgnoreCase(action)) {
            return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, getRequestBody());
        }

        return DataRequest.createSimpleRequest(SimpleRequestMethod.Post(), path, params);
    }

}
