/*
 * Shared base for operations that change a device's push notification subscription. It keeps a
 * required, non-empty device token and POSTs it as a JSON body of the form {"deviceToken": token}.
 * An authenticated user access token is required.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for subscribe notification.
 */
abstract class NotificationModifySubscriptionOperation<TResult extends DataObject> extends NotificationOperation<TResult> {
    private String deviceToken;

    protected NotificationModifySubscriptionOperation(final String deviceId,
                                                      final String deviceToken,
                                                      final Class<TResult> resultClass) {
        super(resultClass, deviceId);

        // The token is checked after super(), so the parent's device id check runs first.
        CommonContracts.requireNonEmptyString(deviceToken);

        this.deviceToken = deviceToken;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map params, final Map headers) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(params);
        CommonContracts.requireAny(headers);
        // The body is built fresh on every call from the token stored at construction.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, getRequestBody());
    }

    @SuppressWarnings("unchecked")
    private JSONObject getRequestBody() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceToken", deviceToken);
        } catch (final JSONException e) {
            // Putting a String under a literal key is not expected to throw, so reaching this line
            // counts as a contract violation.
            CommonContracts.ensureShouldNeverReachHere();
        }

        return jsonObject;
    }
}
