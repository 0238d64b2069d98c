/*
 * Keeps three things in one preference file, each under its own key: the create-PIN consent
 * answer, how often the consent was shown, and whether creating the PIN succeeded. Unset values
 * read as false and 0.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * The answer to the create-PIN consent, how often it was shown and whether a PIN was created.
 */
public class CreatePinConsentState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.CreatePinConsentState";
    private static final String KEY_CONSENT_ACCEPTED = "createPinConsentAccepted";
    private static final String KEY_SHOWN_COUNT = "createPinConsentShownCount";
    private static final String KEY_CREATE_PIN_SUCCESSFUL = "createPinSuccessful";

    /**
     * Package-private, so only code in the state package creates it. The file is opened through
     * the application context.
     */
    CreatePinConsentState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean getCreatePinConsentAccepted() {
        return getBoolean(KEY_CONSENT_ACCEPTED, false);
    }

    public void persistCreatePinConsentAccepted(boolean accepted) {
        setBoolean(KEY_CONSENT_ACCEPTED, accepted);
    }

    public int getCreatePinConsentShownCount() {
        return getInt(KEY_SHOWN_COUNT, 0);
    }

    public void incrementCreatePinConsentShownCount() {
        // Reads the count and writes it back plus one, so an unset count becomes 1 on the first
        // call.
        setInt(KEY_SHOWN_COUNT, getCreatePinConsentShownCount() + 1);
    }

    public void persistCreatePinSuccessful(boolean successful) {
        setBoolean(KEY_CREATE_PIN_SUCCESSFUL, successful);
    }

    public void wipeAllData() {
        // Removes all three keys, so later reads fall back to false and 0.
        clear();
    }
}
