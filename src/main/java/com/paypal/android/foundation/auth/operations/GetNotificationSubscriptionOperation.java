package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Reads the push-notification subscription of one device with a GET, which needs an authenticated
 * user access token.
 */
class GetNotificationSubscriptionOperation extends SecureServiceOperation<NotificationSubscription> {

    private static final DebugLogger logger = DebugLogger.getLogger(GetNotificationSubscriptionOperation.class);
    String deviceId;

    /**
     * Instantiates a new Get notification subscription operation.
     *
     * @param deviceId the device id
     */
    GetNotificationSubscriptionOperation(String deviceId) {
        super(NotificationSubscription.class);
        // The field is package-visible and not final, so it is checked again when the endpoint is
        // built.
        CommonContracts.requireNonEmptyString(deviceId);
        this.deviceId = deviceId;
    }
    /**
     * Gets the authentication tier under which the API is invoked
     *
     * @return The tier under which the API is categorized
     */
    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    /**
     * Gets the end point for the operation.
     *
     * @return the endpoint
     */
    @Override
    protected String getEndpoint() {
        CommonContracts.ensureNonEmptyString(this.deviceId);
        // For deviceId "abc" this gives "/v1/mfsconsumer/wallet/devices/abc/push-notification".
        // The id goes into the path exactly as stored.
        return String.format("/v1/mfsconsumer"+ "/wallet/devices/%s/push-notification", deviceId);
    }


    /**
     * Gets data request with path.
     *
     * @param endpoint the endpoint
     * @param headers  the headers
     * @param params   the params
     * @return the data request with path
     */
    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, final Map<String, String> headers, final Map<String, String> params) {
        // Headers must be non-empty here. Params may be anything, because a GET request carries
        // only the endpoint and headers.
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);

        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), endpoint, headers);
    }
}
