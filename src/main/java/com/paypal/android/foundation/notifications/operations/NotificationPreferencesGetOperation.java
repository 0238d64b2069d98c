/*
 * Reads the push notification settings for the current device with an authenticated GET whose path
 * embeds the device id. The response is parsed into a NotificationPreferencesResult.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.notifications.model.NotificationPreferencesResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

/**
 * Operation for discovering the notification preferences of logged in user.
 */
class NotificationPreferencesGetOperation extends NotificationOperation<NotificationPreferencesResult> {
    private final static DebugLogger l = DebugLogger.getLogger(NotificationPreferencesGetOperation.class);

    NotificationPreferencesGetOperation(final String deviceId) {
        super(NotificationPreferencesResult.class, deviceId);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // The id must be non-empty by the time the path is built; when the factory had no id, the
        // registration wrapper sets it first. Example: id d1 gives
        // /v1/mfsconsumer/wallet/devices/d1/push-notification/settings.
        CommonContracts.ensureNonEmptyString(deviceId);

        return String.format("/v1/mfsconsumer/wallet/devices/%s/push-notification/settings", deviceId);
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);
        // A simple request carries only the path and headers, so the params map is checked but
        // never sent.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }
}
