/*
 * Saves push notification settings for the current device with an authenticated PUT to the same
 * device path the get operation reads. getDataRequestWithPath serializes each stored preference,
 * in list order, into a JSON array under "preferences" and sends that object as the body. The
 * response is parsed as a NotificationPreferencesResult.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreferencesResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation to set notification preferences
 */
class NotificationPreferencesSetOperation extends NotificationOperation<NotificationPreferencesResult> {
    /**
     * Used to warn when the request body cannot be built.
     */
    private final static DebugLogger l = DebugLogger.getLogger(NotificationPreferencesSetOperation.class);

    private List<MutableNotificationPreference> mutableNotificationPreferences;

    NotificationPreferencesSetOperation(final String deviceId, final List<MutableNotificationPreference> mutableNotificationPreferences) {
        super(NotificationPreferencesResult.class, deviceId);
        // Only null is rejected here; an empty list is stored as is, though the factory already
        // requires a non-empty one.
        CommonContracts.requireNonNull(mutableNotificationPreferences);
        this.mutableNotificationPreferences = mutableNotificationPreferences;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // Same device id rule as the get operation: the id must be non-empty when the path is
        // built, whether it was set at creation or by the registration wrapper.
        CommonContracts.ensureNonEmptyString(deviceId);

        return String.format("/v1/mfsconsumer/wallet/devices/%s/push-notification/settings", deviceId);
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);

        final JSONObject jsonObject = new JSONObject();

        // On a JSONException the failure is logged and flagged as unreachable. The array is
        // attached only after the loop, so a failure leaves the body without the preferences key.
        try {
            final JSONArray preferencesArray = new JSONArray();

            for (MutableNotificationPreference preference : mutableNotificationPreferences) {
                preferencesArray.put(preference.serialize(null));
            }

            jsonObject.put("preferences", preferencesArray);
        } catch (final JSONException e) {
            l.logException(DebugLogger.LogLevel.WARNING, e, "Failed to build set notification preferences request");
            CommonContracts.ensureShouldNeverReachHere();
        }

        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path, headers, jsonObject);
    }
}
