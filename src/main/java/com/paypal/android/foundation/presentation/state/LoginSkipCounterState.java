/*
 * Counts skipped logins in a preference store of its own. Each incrementSkipCount adds one to the
 * stored count, which reads as 0 while absent.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * How many logins went by without a consent screen being taken up.
 */
public class LoginSkipCounterState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.LoginSkipCounterState";
    private static final String KEY_SKIP_COUNT = "skipCount";

    LoginSkipCounterState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public int getSkipCount() {
        return getInt(KEY_SKIP_COUNT, 0);
    }

    public void incrementSkipCount() {
        setInt(KEY_SKIP_COUNT, getSkipCount() + 1);
    }

    public void wipeSkipCount() {
        // Removing the key instead of writing 0 still makes getSkipCount return 0, because 0 is
        // its default.
        removeSetting(KEY_SKIP_COUNT);
    }

    public void wipeAllData() {
        clear();
    }
}
