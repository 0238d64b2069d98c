/*
 * Keeps the device-confirmation consent answer and how often that consent was shown, in one
 * preference file. Unset values read as false and 0.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * The answer to the device-confirmation consent and how often it was shown.
 */
public class DeviceConfirmationState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.DeviceConfirmationState";
    private static final String KEY_CONSENT_ACCEPTED = "deviceConfirmationConsentAccepted";
    private static final String KEY_SHOWN_COUNT = "deviceConfirmationConsentShownCount";

    DeviceConfirmationState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean getDeviceConfirmationConsentAccepted() {
        return getBoolean(KEY_CONSENT_ACCEPTED, false);
    }

    public void persistDeviceConfirmationConsentAccepted(boolean accepted) {
        setBoolean(KEY_CONSENT_ACCEPTED, accepted);
    }

    public int getDeviceConfirmationConsentShownCount() {
        return getInt(KEY_SHOWN_COUNT, 0);
    }

    public void incrementDeviceConfirmationConsentShownCount() {
        // The count is taken as 0 when absent, so the first call stores 1.
        setInt(KEY_SHOWN_COUNT, getDeviceConfirmationConsentShownCount() + 1);
    }

    public void wipeAllData() {
        // Removes both keys, so later reads fall back to false and 0.
        clear();
    }
}
