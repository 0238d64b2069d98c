package com.paypal.android.foundation.paypalcore.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;

/**
 * What the server knows this device by: the id it registered the device under (and whether the
 * user confirmed it), the push token, the risk visitor id and the secure app communication key
 * and verifier. Kept in the app's private preferences so it outlives the process.
 */
public class DeviceState {
    private static final String PREFS_NAME = "com.paypal.android.foundation.paypalcore.DeviceState";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_CONFIRMED = "deviceConfirmed";
    private static final String KEY_GCM_TOKEN = "gcmToken";
    private static final String KEY_RISK_VISITOR_ID = "riskVisitorId";
    private static final String KEY_SECURE_COMMUNICATION_KEY = "secureAppCommunicationKey";
    private static final String KEY_SECURE_COMMUNICATION_VERIFIER = "secureAppCommunicationVerifier";

    private static final DeviceState sInstance = new DeviceState();

    public static DeviceState getInstance() {
        return sInstance;
    }

    private DeviceState() {
    }

    private SharedPreferences prefs() {
        return FoundationCore.appContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return prefs().getString(KEY_DEVICE_ID, null);
    }

    /**
     * Stores the id the server registered this device under.
     */
    public void persistDeviceId(String deviceId) {
        CommonContracts.requireNonEmptyString(deviceId);
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    /**
     * Stores whether the user has confirmed this device (by the code sent to their phone).
     */
    public void persistDeviceConfirmationStatus(boolean deviceConfirmed) {
        prefs().edit().putBoolean(KEY_DEVICE_CONFIRMED, deviceConfirmed).apply();
    }

    public boolean isDeviceConfirmed() {
        return prefs().getBoolean(KEY_DEVICE_CONFIRMED, false);
    }

    /**
     * The confirmation belongs to the id, so it goes with it.
     */
    public void wipeDeviceId() {
        prefs().edit().remove(KEY_DEVICE_ID).remove(KEY_DEVICE_CONFIRMED).apply();
    }

    public String getGcmToken() {
        return prefs().getString(KEY_GCM_TOKEN, null);
    }

    public void setGcmToken(String gcmToken) {
        prefs().edit().putString(KEY_GCM_TOKEN, gcmToken).apply();
    }

    public void wipeGcmToken() {
        prefs().edit().remove(KEY_GCM_TOKEN).apply();
    }

    public String getRiskVisitorId() {
        return prefs().getString(KEY_RISK_VISITOR_ID, null);
    }

    public void persistRiskVisitorId(String riskVisitorId) {
        CommonContracts.requireNonEmptyString(riskVisitorId);
        prefs().edit().putString(KEY_RISK_VISITOR_ID, riskVisitorId).apply();
    }

    public String getSecureAppCommunicationKey() {
        return prefs().getString(KEY_SECURE_COMMUNICATION_KEY, null);
    }

    public String getSecureAppCommunicationVerifier() {
        return prefs().getString(KEY_SECURE_COMMUNICATION_VERIFIER, null);
    }

    public void persistSecureCommunicationData(String key, String verifier) {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireNonEmptyString(verifier);
        prefs().edit().putString(KEY_SECURE_COMMUNICATION_KEY, key).putString(KEY_SECURE_COMMUNICATION_VERIFIER, verifier).apply();
    }
}
