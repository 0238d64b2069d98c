/*
 * Stores the remembered user's enable-PIN consent flag and a count of rejections in a store of its
 * own. Whether PIN login applies follows the flag alone. hasExceededRejectCountMaxLimit compares
 * the count against a limit of two.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * The remembered user's answer to the enable-PIN consent: accepted, and how often it was turned
 * down.
 */
public class PinUserState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.PinUserState";
    private static final String KEY_CONSENT_ACCEPTED = "enablePinConsentAccepted";
    private static final String KEY_REJECT_COUNT = "enablePinConsentRejectCount";
    /**
     * Reached at the second rejection: counts 0 and 1 are under the limit, while 2 and above have
     * reached it.
     */
    private static final int MAX_REJECT_COUNT = 2;

    PinUserState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean getEnablePinConsentAccepted() {
        return getBoolean(KEY_CONSENT_ACCEPTED, false);
    }

    public void persistEnablePinConsentAccepted(boolean accepted) {
        setBoolean(KEY_CONSENT_ACCEPTED, accepted);
    }

    /**
     * PIN login is offered once the user has turned it on.
     */
    public boolean getPinLoginApplicable() {
        // Reads the same stored flag, so changing the consent also changes whether PIN login
        // applies.
        return getEnablePinConsentAccepted();
    }

    public int getEnablePinConsentRejectCount() {
        return getInt(KEY_REJECT_COUNT, 0);
    }

    public void incrementEnablePinConsentRejectCount() {
        // Adds one to the stored count, which reads 0 before the first rejection.
        setInt(KEY_REJECT_COUNT, getEnablePinConsentRejectCount() + 1);
    }

    public boolean hasExceededRejectCountMaxLimit() {
        return getEnablePinConsentRejectCount() >= MAX_REJECT_COUNT;
    }

    public void wipeAllData() {
        clear();
    }
}
