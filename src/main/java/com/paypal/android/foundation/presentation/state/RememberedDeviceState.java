/*
 * Stores one flag that says whether the remember-me feature is on, in a store of its own named by
 * PREF_NAME.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * Whether this device remembers the user who logged in last (the remember-me feature).
 */
public class RememberedDeviceState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.RememberedDeviceState";
    private static final String KEY_REMEMBER_ME = "rememberMeFeatureEnabled";

    RememberedDeviceState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean isRememberMeFeatureEnabled() {
        // Defaults to true, so a device that never stored a choice counts as remembering the user.
        return getBoolean(KEY_REMEMBER_ME, true);
    }

    public void setRememberMeFeature(boolean enabled) {
        setBoolean(KEY_REMEMBER_ME, enabled);
    }

    public void wipeAllData() {
        clear();
    }
}
