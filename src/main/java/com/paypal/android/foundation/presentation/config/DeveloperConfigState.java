/*
 * Stores debug-only developer toggles in a named preferences file, each exposed as a getter and
 * setter pair over one key. Access goes through getInstance, which checks that the app is
 * debuggable on every call and builds a single shared instance on first use. Boolean toggles read
 * false when never set, the override URL reads null, and the override list reads an empty string.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * Developer config state for use in debug only.
 */
public class DeveloperConfigState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.DeveloperConfigState";

    // Force fetching the ADS challenge page
    private static final String KEY_FORCE_ADS_CHALLENGE_PAGE_FETCH = "forceAdsChallengePageFetch";

    // Force enrollment of trusted primary device
    private static final String KEY_TPD_FORCE_ENROLLMENT = "trustedPrimaryDeviceForceEnrollment";

    // Allow TPD feature
    private static final String KEY_TPD_ALLOWED = "trustedPrimaryDeviceAllowed";

    // Device confirmation in Debug
    private static final String KEY_DEVICE_CONFIRMATION_ENABLED = "deviceConfirmationEnabledInDebug";

    // Skip phone number reading for device confirmation
    private static final String KEY_SKIP_READ_DEVICE_PHONE_NUMBER = "skipReadDevicePhoneNumber";

    // Enable password recovery using webview
    private static final String KEY_ALLOW_PASSWORD_RECOVERY_WEB_VIEW = "allowPasswordRecoveryWebView";

    // Override the Tesla OB URL
    private static final String KEY_TESLA_OB_URL_ENABLED = "teslaOnboardingUrlCheck";
    private static final String KEY_TESLA_OVERRIDE_URL = "teslaOnboardingUrlText";
    /**
     * These key strings are what gets persisted, so renaming one leaves values already stored
     * under the old key unread.
     */
    private static final String KEY_RCS_CONFIG_OVERRIDE_LIST = "rcsConfigOverridList";
    
    /**
     * Created lazily by getInstance and then reused; the constructor is private, so getInstance is
     * the only way to get one.
     */
    private static DeveloperConfigState mInstance;

    public static final DeveloperConfigState getInstance() {
        // The debuggable check runs before the null test, so it guards every call, not just the
        // first.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(),
                "!!! Invocation of this method is only allowed in debug mode !!!");
        
        if (mInstance == null) {
            mInstance = new DeveloperConfigState();
        }
        return mInstance;
    }
    
    private DeveloperConfigState() {
        // All keys live in the preferences store named by PREF_NAME, apart from other preference
        // files.
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean isForceAdsChallengePageFetch() {
        return getBoolean(KEY_FORCE_ADS_CHALLENGE_PAGE_FETCH, false);
    }

    public void setForceAdsChallengePageFetch(boolean value) {
        setBoolean(KEY_FORCE_ADS_CHALLENGE_PAGE_FETCH, value);
    }

    public boolean isForceTpdEnrollment() {
        return getBoolean(KEY_TPD_FORCE_ENROLLMENT, false);
    }

    public void setForceTpdEnrollment(boolean value) {
        setBoolean(KEY_TPD_FORCE_ENROLLMENT, value);
    }

    public boolean isTrustedPrimaryDeviceAllowed() {
        return getBoolean(KEY_TPD_ALLOWED, false);
    }

    public void setTrustedPrimaryDeviceAllowed(boolean value) {
        setBoolean(KEY_TPD_ALLOWED, value);
    }

    public void setDeviceConfirmationEnabled(boolean value) {
        setBoolean(KEY_DEVICE_CONFIRMATION_ENABLED, value);
    }

    public boolean isDeviceConfirmationEnabled() {
        return getBoolean(KEY_DEVICE_CONFIRMATION_ENABLED, false);
    }

    public void setSkipReadDevicePhoneNumber(boolean value) {
        setBoolean(KEY_SKIP_READ_DEVICE_PHONE_NUMBER, value);
    }

    public boolean isSkipReadDevicePhoneNumber() {
        return getBoolean(KEY_SKIP_READ_DEVICE_PHONE_NUMBER, false);
    }

    public void setAllowPasswordRecoveryWebView(boolean value) { setBoolean(KEY_ALLOW_PASSWORD_RECOVERY_WEB_VIEW, value); }

    public boolean isAllowPasswordRecoveryWebView() { return getBoolean(KEY_ALLOW_PASSWORD_RECOVERY_WEB_VIEW, false);  }

    public void setTeslaObUrlOverrideEnabled(boolean value) { setBoolean(KEY_TESLA_OB_URL_ENABLED, value); }

    public boolean isTeslaObUrlOverrideEnabled() { return getBoolean(KEY_TESLA_OB_URL_ENABLED, false); }

    /**
     * Stores the URL as given; the enable flag above is a separate key and this call does not
     * change it.
     */
    public void setTeslaOnboardingOverrideUrl(String url) { setString(KEY_TESLA_OVERRIDE_URL, url); }

    public String getTeslaOnboardingOverrideUrl() { return getString(KEY_TESLA_OVERRIDE_URL, null); }

    /**
     * Defaults to an empty string rather than null, so callers get a string whether or not a list
     * was ever saved.
     */
    public String getConfigOverrideList(){ return getString(KEY_RCS_CONFIG_OVERRIDE_LIST, "");}

    public void setConfigOverrideList(String urls){ setString(KEY_RCS_CONFIG_OVERRIDE_LIST, urls);}

    /**
     * Deletes the key outright, so getConfigOverrideList then falls back to its empty-string
     * default.
     */
    public void clearConfigOverrideList(){removeSetting(KEY_RCS_CONFIG_OVERRIDE_LIST);}
}
