/*
 * Stores whether this device has enrolled as the trusted primary device and how many times
 * enrollment was shown. Each value has its own key in one store named by PREF_NAME.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * Whether this phone is enrolled as the trusted primary device, and how often enrollment was
 * offered.
 */
public class TrustedPrimaryDeviceState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.TrustedPrimaryDeviceState";
    private static final String KEY_ENROLLED = "tpdEnrolled";
    private static final String KEY_SHOWN_COUNT = "tpdEnrollmentShownCount";

    TrustedPrimaryDeviceState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean hasEnrolled() {
        // Reads false until persistHasEnrolled stores a value.
        return getBoolean(KEY_ENROLLED, false);
    }

    public void persistHasEnrolled(boolean enrolled) {
        setBoolean(KEY_ENROLLED, enrolled);
    }

    public int getTpdEnrollmentShownCount() {
        return getInt(KEY_SHOWN_COUNT, 0);
    }

    public void incrementTpdEnrollmentShownCount() {
        // Reads the stored count and writes it back plus one; the first call turns the absent
        // count, read as 0, into 1.
        setInt(KEY_SHOWN_COUNT, getTpdEnrollmentShownCount() + 1);
    }

    public void wipeAllData() {
        clear();
    }
}
