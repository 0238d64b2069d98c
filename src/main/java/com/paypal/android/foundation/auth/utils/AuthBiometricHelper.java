/*
 * Reports which device-binding risk schemes this device can use or has enrolled, as
 * comma-separated key strings or "none". Availability combines the keyguard state, fingerprint
 * hardware and enrollment, and whether an encrypted bind token is stored in private shared
 * preferences. Enrollment combines that stored token with a token held by AccountState. All
 * methods are static and read the preferences opened when the class loads, so FoundationCore's
 * application context must exist before first use.
 */
package com.paypal.android.foundation.auth.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

public class AuthBiometricHelper {

    private static final String PREF_NAME = "FoundationPresentation.BiometricUserState";
    private static final String ENCRYPTED_BIOMETRIC_USER_BIND_TOKEN_KEY = "keyUserBindTokenEncrypted";
    private static final DebugLogger L = DebugLogger.getLogger(AuthBiometricHelper.class);
    private static final String NONE_RISK_KEY = "none";
    private static final String TPD_LOGIN_RISK_KEY = "crypto:tpd";
    private static final String USERREVIEW_LOGIN_RISK_KEY = "crypto:kmli";
    private static final String BIOMETRIC_FINGERPRINT_RISK_KEY = "biometric:fingerprint";
    /**
     * Resolved once when the class loads, so every method shares this one preferences file.
     */
    private static SharedPreferences preferences = FoundationCore.appContext()
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    public AuthBiometricHelper() {
    }

    /**
     * Fingerprint counts only on API 23 or higher, with hardware present and at least one enrolled
     * fingerprint. Any exception from the service, such as a missing manager, yields false instead
     * of propagating.
     */
    private static boolean canEvaluateWithBiometric() {
        L.debug("canEvaluateWithBiometric()");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        try {
            FingerprintManager fingerPrintManager = (FingerprintManager) FoundationCore.appContext()
                    .getSystemService(Context.FINGERPRINT_SERVICE);
            return fingerPrintManager.isHardwareDetected() && fingerPrintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            L.warning("In case of exception on accessing device's fingerprint service return false");
            return false;
        }
    }

    public static boolean isDeviceLockOn() {
        // Whether the device is secured with a PIN, pattern or password.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) FoundationCore.appContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure();
    }

    public static boolean isBiometricUserBindTokenPresent() {
        L.debug("isUserBindTokenPresent()");
        // Only the presence of the stored value counts; it is not decrypted or checked here.
        return null != preferences.getString(ENCRYPTED_BIOMETRIC_USER_BIND_TOKEN_KEY, null);
    }

    /**
     * Function to get available bind scheme risk names separated by comma
     * @return - "none" or comma separated string of risk names
     */
    public static String getBindSchemeAvailable() {
        // Keys are appended in a fixed order: device lock, then fingerprint, then the bound token,
        // which also needs fingerprint. Example: lock on, fingerprint enrolled and token stored
        // gives "crypto:kmli,biometric:fingerprint,crypto:tpd", while fingerprint and token
        // without a lock give "biometric:fingerprint,crypto:tpd".
        String riskNames = new String();

        if (AuthBiometricHelper.isDeviceLockOn()) {
            riskNames = USERREVIEW_LOGIN_RISK_KEY;
        }

        if (canEvaluateWithBiometric()) {
            if (!(riskNames.isEmpty())) {
                riskNames += "," + BIOMETRIC_FINGERPRINT_RISK_KEY;
            } else {
                riskNames = BIOMETRIC_FINGERPRINT_RISK_KEY;
            }
        }

        if (canEvaluateWithBiometric() && isBiometricUserBindTokenPresent()) {
            if (riskNames == null || riskNames.isEmpty()) {
                riskNames = TPD_LOGIN_RISK_KEY;
            } else {
                riskNames += "," + TPD_LOGIN_RISK_KEY;
            }
        }
        return (riskNames == null || riskNames.isEmpty()) ? NONE_RISK_KEY : riskNames;
    }

    /**
     * Unlike getBindSchemeAvailable, this checks only the stored token, not fingerprint hardware
     * or enrollment.
     */
    public static String getBindSchemeAvailableTPD() {
        return AuthBiometricHelper.isBiometricUserBindTokenPresent() ? TPD_LOGIN_RISK_KEY : NONE_RISK_KEY;
    }

    /**
     * Function to get enrolled bind scheme risk names separated by comma
     * @return - "none" or comma separated string of risk names
     */
    public static String getBindSchemeEnrolled() {
        // Here the stored bind token marks fingerprint as enrolled, while AccountState's preview
        // token marks the lock scheme. With both present the result is
        // "biometric:fingerprint,crypto:kmli"; "none" is returned only when neither is present.
        String riskNames = new String();

        if (AuthBiometricHelper.isBiometricUserBindTokenPresent()) {
            riskNames = BIOMETRIC_FINGERPRINT_RISK_KEY;
        }

        if (null != AccountState.getInstance().getUserPreviewUserBindToken()) {
            if (!(riskNames.isEmpty())) {
                riskNames += "," + USERREVIEW_LOGIN_RISK_KEY;
            } else {
                riskNames = USERREVIEW_LOGIN_RISK_KEY;
            }
        }

        return (riskNames == null || riskNames.isEmpty()) ? NONE_RISK_KEY : riskNames;
    }
}
