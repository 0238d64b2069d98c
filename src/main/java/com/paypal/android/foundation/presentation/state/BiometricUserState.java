/*
 * Keeps the remembered user's fingerprint enrolment in one preference file. It holds a FIDO
 * registration flag with its aaid and key id, and a native registration flag with a re-enrolment
 * flag and the encrypted user bind token. It also counts skipped enrolment prompts. hasEnrolled is
 * true when either kind of registration is recorded. The bind token is written and read with a
 * Cipher the caller has already initialised, so this class only encodes, splits and decodes the
 * stored text.
 */
package com.paypal.android.foundation.presentation.state;

import android.text.TextUtils;
import android.util.Base64;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.preferences.BasePreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Fingerprint enrolment of the remembered user: the FIDO registration (aaid and key id) or the
 * native one (the user bind token, kept encrypted with the fingerprint-guarded key), plus how
 * often enrolment was skipped.
 * <p>
 * The encrypted bind token is kept as "base64(iv):base64(cipher text)"; the IV part is what the
 * decryption cipher is built from.
 */
public class BiometricUserState extends BasePreferences {
    private static final DebugLogger L = DebugLogger.getLogger(BiometricUserState.class);
    private static final String PREF_NAME = "FoundationPresentation.BiometricUserState";
    private static final String KEY_FIDO_REGISTERED = "fingerprintRegistrationStatus";
    private static final String KEY_FIDO_AAID = "fingerprintRegistrationAaId";
    private static final String KEY_FIDO_KEY_ID = "fingerprintRegistrationKeyId";
    private static final String KEY_NATIVE_REGISTERED = "nativeBiometricRegistrationStatus";
    private static final String KEY_NATIVE_RE_ENROLLMENT = "nativeBiometricReEnrollment";
    private static final String KEY_USER_BIND_TOKEN = "encryptedUserBindToken";
    private static final String KEY_SKIPPED_COUNTER = "fingerprintRegistrationSkippedCounter";
    private static final String IV_SEPARATOR = ":";
    /**
     * Two skips reach the limit: counts of 0 and 1 are under it, and 2 or more have exceeded it.
     */
    private static final int MAX_SKIPPED_COUNT = 2;

    BiometricUserState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public boolean hasEnrolled() {
        return getFingerprintRegistrationStatus() || getNativeBiometricRegistrationStatus();
    }

    public boolean hasEnrolledWithNativeBiometric() {
        return getNativeBiometricRegistrationStatus();
    }

    public boolean getFingerprintRegistrationStatus() {
        return getBoolean(KEY_FIDO_REGISTERED, false);
    }

    public void persistFingerprintRegistrationStatus(boolean registered) {
        setBoolean(KEY_FIDO_REGISTERED, registered);
    }

    public String getFingerprintRegistrationAaId() {
        return getString(KEY_FIDO_AAID, null);
    }

    public String getFingerprintRegistrationKeyId() {
        return getString(KEY_FIDO_KEY_ID, null);
    }

    /**
     * Records a FIDO registration with the authenticator that holds it.
     */
    public void persistAll(String aaId, String keyId) {
        CommonContracts.requireNonEmptyString(aaId);
        CommonContracts.requireNonEmptyString(keyId);
        setString(KEY_FIDO_AAID, aaId);
        setString(KEY_FIDO_KEY_ID, keyId);
        // The flag is set last, so a true flag is written only after both ids are stored.
        persistFingerprintRegistrationStatus(true);
    }

    public boolean getNativeBiometricRegistrationStatus() {
        return getBoolean(KEY_NATIVE_REGISTERED, false);
    }

    public void persistNativeBiometricRegistrationStatus(boolean registered) {
        setBoolean(KEY_NATIVE_REGISTERED, registered);
    }

    public void wipeNativeBiometricRegistrationStatus() {
        removeSetting(KEY_NATIVE_REGISTERED);
    }

    public boolean getNativeBiometricReEnrollment() {
        return getBoolean(KEY_NATIVE_RE_ENROLLMENT, false);
    }

    public void persistNativeBiometricReEnrollment(boolean reEnrollment) {
        setBoolean(KEY_NATIVE_RE_ENROLLMENT, reEnrollment);
    }

    public void wipeNativeBiometricReEnrollment() {
        removeSetting(KEY_NATIVE_RE_ENROLLMENT);
    }

    /**
     * Encrypts the bind token with the cipher the fingerprint scan unlocked and keeps it.
     */
    public void storeUserBindToken(String userBindToken, Cipher cipher) {
        CommonContracts.requireNonEmptyString(userBindToken);
        CommonContracts.requireNonNull(cipher);
        try {
            // The plain text is encoded as UTF-8 before encryption, and getUserBindToken decodes
            // the result with the same charset.
            byte[] encrypted = cipher.doFinal(userBindToken.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps each part on one line. Because ':' is not a Base64 character, the
            // first colon always separates the IV from the cipher text.
            setString(KEY_USER_BIND_TOKEN, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                    + IV_SEPARATOR + Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // On failure nothing is written, so any token stored earlier stays in place.
            L.error("storeUserBindToken: unable to encrypt the user bind token", e);
        }
    }

    public String getEncryptedUserBindToken() {
        return getString(KEY_USER_BIND_TOKEN, null);
    }

    /**
     * Decrypts the kept bind token with the cipher the fingerprint scan unlocked; null when there
     * is none or it can't be decrypted.
     */
    public String getUserBindToken(Cipher cipher) {
        CommonContracts.requireNonNull(cipher);
        String stored = getEncryptedUserBindToken();
        // A missing or empty value, or one without the separator, holds no usable token, so null
        // is returned before the cipher is used.
        if (TextUtils.isEmpty(stored) || !stored.contains(IV_SEPARATOR)) {
            return null;
        }
        try {
            // Only the part after the first colon is decoded; the IV part is left for whoever
            // builds the decryption cipher. A malformed Base64 part throws
            // IllegalArgumentException, which the catch below turns into null.
            byte[] encrypted = Base64.decode(stored.substring(stored.indexOf(IV_SEPARATOR) + 1), Base64.NO_WRAP);
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            L.error("getUserBindToken: unable to decrypt the user bind token", e);
            return null;
        }
    }

    public void wipeUserBindToken() {
        removeSetting(KEY_USER_BIND_TOKEN);
    }

    /**
     * Drops the native registration and its bind token.
     */
    public void wipeAllNativeBiometricRegistration() {
        // The re-enrolment flag, the FIDO keys and the skip counter are left as they are.
        wipeNativeBiometricRegistrationStatus();
        wipeUserBindToken();
    }

    public int getFingerprintRegistrationSkippedCounter() {
        return getInt(KEY_SKIPPED_COUNTER, 0);
    }

    public void incrementFingerprintRegistrationSkippedCounter() {
        // An unset counter reads as 0, so the first call stores 1 and the second stores 2, which
        // reaches MAX_SKIPPED_COUNT.
        setInt(KEY_SKIPPED_COUNTER, getFingerprintRegistrationSkippedCounter() + 1);
    }

    public boolean hasExceededFingerprintRegistrationSkippedCounterLimit() {
        return getFingerprintRegistrationSkippedCounter() >= MAX_SKIPPED_COUNT;
    }

    public void wipeAll() {
        // Clears every key in this file: the FIDO data, the native data, the bind token and the
        // skip counter alike.
        clear();
    }

    public void wipeAllData() {
        clear();
    }
}
