/*
 * Tracks, for each account id, how many times the consent was displayed and whether it was
 * accepted, through one lazily created shared instance. Each value is stored under a key built
 * from a fixed prefix plus the account id, so two accounts never share a count or a flag. The
 * AccountProfile.Id overloads check for null, unwrap the id and defer to the String versions,
 * which reject empty ids.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * Per account (keyed by the account id): how often the keep-me-logged-in consent was shown and whether it was answered.
 */
public class KeepMeLoggedInConsentState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.KeepMeLoggedInConsentState";
    private static final String KEY_DISPLAY_COUNT = "kmliConsentDisplayCount";
    private static final String KEY_CONSENTED = "kmliConsented";

    /**
     * Created on the first getInstance call and handed back on every call after that.
     */
    private static KeepMeLoggedInConsentState sInstance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build an
     * instance.
     */
    public static synchronized KeepMeLoggedInConsentState getInstance() {
        if (sInstance == null) {
            sInstance = new KeepMeLoggedInConsentState();
        }
        return sInstance;
    }

    KeepMeLoggedInConsentState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public int getKmliConsentDisplayCount(String accountId) {
        CommonContracts.requireNonEmptyString(accountId);
        // An account with nothing stored yet reads as 0.
        return getInt(buildSharedPreferenceKey(KEY_DISPLAY_COUNT, accountId), 0);
    }

    public void incrementAndSaveKmliConsentDisplayCount(String accountId) {
        // Reads the stored count and writes it back plus one, so 0 becomes 1 on the first display.
        // The non-empty check comes from the nested read, which runs before setInt.
        setInt(buildSharedPreferenceKey(KEY_DISPLAY_COUNT, accountId), getKmliConsentDisplayCount(accountId) + 1);
    }

    public boolean hasKmliConsented(String accountId) {
        CommonContracts.requireNonEmptyString(accountId);
        return getBoolean(buildSharedPreferenceKey(KEY_CONSENTED, accountId), false);
    }

    public void setKeyKmliConsented(String accountId) {
        CommonContracts.requireNonEmptyString(accountId);
        // Only ever writes true. Within this class, only wipeAllData's clear() takes the flag away
        // again.
        setBoolean(buildSharedPreferenceKey(KEY_CONSENTED, accountId), true);
    }

    public int getKmliConsentDisplayCount(AccountProfile.Id accountId) {
        CommonContracts.requireNonNull(accountId);
        return getKmliConsentDisplayCount(accountId.getValue());
    }

    public void incrementAndSaveKmliConsentDisplayCount(AccountProfile.Id accountId) {
        CommonContracts.requireNonNull(accountId);
        incrementAndSaveKmliConsentDisplayCount(accountId.getValue());
    }

    public boolean hasKmliConsented(AccountProfile.Id accountId) {
        CommonContracts.requireNonNull(accountId);
        return hasKmliConsented(accountId.getValue());
    }

    public void setKeyKmliConsented(AccountProfile.Id accountId) {
        CommonContracts.requireNonNull(accountId);
        setKeyKmliConsented(accountId.getValue());
    }

    public void wipeAllData() {
        clear();
    }
}
