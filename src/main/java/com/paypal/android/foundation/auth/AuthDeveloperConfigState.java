/*
 * Stores debug-only auth toggles as booleans in one named preferences store, reached through a
 * lazily created single instance. getInstance checks that the app is debuggable before handing out
 * that instance. Each getter reads its key with false as the default, and each setter writes the
 * same key.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.preferences.BasePreferences;

/**
 * Stores the developer config flags.
 */
public class AuthDeveloperConfigState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.AuthDeveloperConfigState";
    private static final String KEY_FORCE_ADS_CAPTCHA = "forceAdsCaptcha";
    private static final String KEY_FORCE_ADAPTIVETOKEN_CAPTCHA = "forceAdaptiveTokenCaptcha";
    private static final String KEY_THROW_CAPTCHA_IF_ADS_FAILED = "throwCaptchaIfADSFailed";

    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * preferences store.
     */
    private static AuthDeveloperConfigState mInstance = null;

    /**
     * Get the instance of AuthDeveloperConfigState
     * @return Instance to AuthDeveloperConfigState
     */
    public static final AuthDeveloperConfigState getInstance() {
        // The contract is checked on every call, not only the first, so a non-debuggable app
        // reaches it even after the instance exists.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(),
                "!!! Invocation of this method is only allowed in debug mode !!!");

        if (mInstance == null) {
            mInstance = new AuthDeveloperConfigState();
        }
        return mInstance;
    }

    private AuthDeveloperConfigState() {
        // All flags are kept under PREF_NAME and opened with the app context from FoundationCore.
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean isforceCaptchaOnAds() {
        // An unset key reads as false, so each flag stays off until its setter has been called.
        return super.getBoolean(KEY_FORCE_ADS_CAPTCHA, false);
    }

    public void setForceCaptchaOnAds(boolean forceCaptchaOnAds) {
        super.setBoolean(KEY_FORCE_ADS_CAPTCHA, forceCaptchaOnAds);
    }

    public void setForceCaptchaOnAdaptiveToken(boolean forceCaptchaOnAdaptiveToken) {
        super.setBoolean(KEY_FORCE_ADAPTIVETOKEN_CAPTCHA, forceCaptchaOnAdaptiveToken);
    }

    public boolean isForceCaptchaOnAdaptiveToken() {
        return super.getBoolean(KEY_FORCE_ADAPTIVETOKEN_CAPTCHA, false);
    }

    public void setNoUserTokenPersistenceAndExpiryCheck(boolean noUserTokenPersistence) {
        // This key comes from AuthConstants rather than a local constant, so any code using that
        // constant names the same entry.
        super.setBoolean(AuthConstants.KEY_NO_USERTOTKEN_PERSIST_EXP_CHECK, noUserTokenPersistence);
    }

    public boolean isNoUserTokenPersistenceAndExpiryCheck() {
        return super.getBoolean(AuthConstants.KEY_NO_USERTOTKEN_PERSIST_EXP_CHECK, false);
    }

    public void setThrowCaptchaIfADSFailedCheck(boolean throwCaptchaIfADSFailed) {
        super.setBoolean(KEY_THROW_CAPTCHA_IF_ADS_FAILED, throwCaptchaIfADSFailed);
    }

    public boolean isThrowCaptchaIfADSFailedCheck() {
        return super.getBoolean(KEY_THROW_CAPTCHA_IF_ADS_FAILED, false);
    }
}
