/*
 * Stores the user preview enrollment flag and how many times enrollment was shown. Each value has
 * its own key in a store of its own named by PREF_NAME.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * Whether the user agreed to the user preview, and how often it was offered.
 */
public class UserPreviewUserState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.UserPreviewUserState";
    private static final String KEY_ENROLLED = "userPreviewEnrolled";
    private static final String KEY_SHOWN_COUNT = "userPreviewEnrollmentShownCount";

    UserPreviewUserState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean hasEnrolled() {
        // False until persistHasEnrolled writes a value.
        return getBoolean(KEY_ENROLLED, false);
    }

    public void persistHasEnrolled(boolean enrolled) {
        setBoolean(KEY_ENROLLED, enrolled);
    }

    public int getUserpreviewEnrollmentShownCount() {
        return getInt(KEY_SHOWN_COUNT, 0);
    }

    public void incrementUserPreviewEnrollmentShownCount() {
        // Raises the stored count, which is 0 while absent, by one; after three calls on a fresh
        // store it reads 3.
        setInt(KEY_SHOWN_COUNT, getUserpreviewEnrollmentShownCount() + 1);
    }

    public void wipeAllData() {
        clear();
    }
}
