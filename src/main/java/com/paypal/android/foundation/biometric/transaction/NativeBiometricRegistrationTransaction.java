/*
 * Registers the native fingerprint by creating an encryption Cipher under
 * BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS and having the user authenticate it with a fingerprint.
 * process stores the listener, builds the cipher and CryptoObject, and starts a new
 * FingerprintUiHelper. The helper's callbacks then report onSuccess with a NativeBiometricResult
 * carrying the CryptoObject, or onFailure with a ClientMessage on error or cancel. The helper is
 * created only inside process, so stopListening needs process to have run.
 */
package com.paypal.android.foundation.biometric.transaction;

import android.hardware.fingerprint.FingerprintManager;

import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.proxy.FingerprintUiHelper;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.security.BiometricAuthSecureKeyWrapper;

import javax.crypto.Cipher;

/**
 * Native Biometric Transaction to handle the native fingerprint registration flow of the device.
 */
public class NativeBiometricRegistrationTransaction implements BiometricTransaction,
        FingerprintUiHelper.Callback {

    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricRegistrationTransaction.class);

    private OperationListener<BiometricResult> mListener = null;
    private FingerprintManager.CryptoObject mEncryptionCipherCryptoObject;
    /**
     * Null before process, and stays null if building the cipher throws.
     */
    private FingerprintUiHelper mFingerprintUiHelper;

    @Override
    public final NativeBiometricResult process(final OperationListener<BiometricResult> listener) {

        logger.debug("starting NativeBiometricRegistrationTransaction process");

        mListener = listener;

        processNativeBiometricRegistrationTransaction();

        // The outcome arrives through the listener, possibly before this returns.
        return null;
    }

    /**
     * Creates a FingerPrintManager.CryptoObject wrapping an encryption cipher and starts listening for a fingerprint.
     */
    private void processNativeBiometricRegistrationTransaction() {

        logger.debug("processNativeBiometricRegistrationTransaction");

        try {
            // The cipher is built before the helper exists, so a failure here ends the transaction
            // without ever listening.
            Cipher cipher = BiometricAuthSecureKeyWrapper.createEncryptionCipher(BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS, true);
            mEncryptionCipherCryptoObject = new FingerprintManager.CryptoObject(cipher);

            final FingerprintManager fingerprintManager =
                    FoundationCore.appContext().getSystemService(FingerprintManager.class);

            // Start Authentication Listener
            mFingerprintUiHelper = new FingerprintUiHelper(fingerprintManager, this);
            // The field is assigned before startListening because a missing permission makes
            // startListening call onError at once, and onError uses this field.
            mFingerprintUiHelper.startListening(mEncryptionCipherCryptoObject);

        } catch (final RuntimeException e) {
            logger.debug("RuntimeException in Keystore/Fingerprint operation :" + e.getMessage());
            // A RuntimeException is reported as BiometricFailure with the original exception
            // attached.
            ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricFailure, e);
            mListener.onFailure(result);
        }
    }

    /**
     * Fails with a NullPointerException if process has not created the helper.
     */
    public void stopListening() {
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public void onAuthenticated() {
        logger.debug("onAuthenticated");
        // Listening is not stopped, and mEncryptionCipherCryptoObject is never cleared in this
        // class.
        mListener.onSuccess(new NativeBiometricResult(BiometricResult.Type.SUCCESS,
                "FP Auth Success", mEncryptionCipherCryptoObject));
    }

    @Override
    public void onError() {
        logger.error("onError");
        // Stopping sets the helper's self-cancel flag, so an error raised after the cancel does
        // not also produce onCancel.
        mFingerprintUiHelper.stopListening();
        Exception exception = new Exception("Fingerprint Authentication Failed");
        ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricFailure, exception);
        mListener.onFailure(result);
    }

    @Override
    public void onCancel() {
        logger.error("onCancel");
        // Same ordering as onError: stop first so the helper cannot send a second report.
        mFingerprintUiHelper.stopListening();
        Exception exception = new Exception("Fingerprint Authentication Canceled");
        ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricUserCancelled, exception);
        mListener.onFailure(result);
    }
}
