/*
 * Authenticates the user with a device fingerprint and returns a CryptoObject that the fingerprint
 * authenticates. process stores the listener and builds the object. For VERIFY this is a Signature
 * over the trusted-device asymmetric key; for any other type it is a decryption Cipher for the
 * encrypted user-bind token. The FingerprintUiHelper then listens, and its Callback methods report
 * onSuccess with a NativeBiometricResult carrying the CryptoObject, or onFailure with a
 * ClientMessage. mListener is only set in process, so every report depends on process having run
 * first.
 */
package com.paypal.android.foundation.biometric.transaction;

import android.hardware.fingerprint.FingerprintManager;

import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricInput;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.proxy.FingerprintUiHelper;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.security.BiometricAuthSecureKeyWrapper;
import com.paypal.android.foundation.core.security.SecureKeyFactory;

import java.security.InvalidKeyException;
import java.security.Signature;

import javax.crypto.Cipher;

/**
 * Native Biometric Transaction to handle the native fingerprint authentication flow of the device.
 */
public class NativeBiometricAuthTransaction implements BiometricTransaction,
        FingerprintUiHelper.Callback {

    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricAuthTransaction.class);
    private final NativeBiometricInput mBiometricInput;
    /**
     * Null until process; the callbacks and both catch blocks report through it.
     */
    private OperationListener<BiometricResult> mListener = null;
    /**
     * Handed back in the success result; stopListening sets it to null.
     */
    private FingerprintManager.CryptoObject mEncryptionCipherCryptoObject;
    private FingerprintUiHelper mFingerprintUiHelper = null;

    /**
     * Constructor for NativeBiometricAuthTransaction
     */
    public NativeBiometricAuthTransaction(NativeBiometricInput biometricInput) {
        mBiometricInput = biometricInput;

        final FingerprintManager fingerprintManager =
                FoundationCore.appContext().getSystemService(FingerprintManager.class);

        // The helper is built once per transaction; stopListening here finds no signal yet and
        // does nothing.
        mFingerprintUiHelper = new FingerprintUiHelper(fingerprintManager, this);
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public final BiometricResult process(OperationListener<BiometricResult> listener) {

        logger.debug("NativeBiometricAuthTransaction starting NativeBiometricTransaction process");

        mListener = listener;

        processNativeBiometricAuthenticationTransaction(mBiometricInput);

        // The outcome arrives through the listener, possibly before this returns when setup fails.
        return null;
    }

    /**
     * Creates the FingerprintManager.CryptoObject for the input type and starts listening for a fingerprint.
     */
    private void processNativeBiometricAuthenticationTransaction(NativeBiometricInput biometricInput) {
        try {
            // Set up the crypto object for later. The object will be authenticated by use of the fingerprint.
            if (NativeBiometricInput.Type.VERIFY.equals(biometricInput.getType())) {
                // VERIFY signs with TRUSTED_PRIMARY_DEVICE_ASYMMETRIC_KEY; any other type decrypts
                // the stored token under BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS.
                Signature signature = SecureKeyFactory.createSecureKeyWrapperWithBiometricAuth().generateSignature(TRUSTED_PRIMARY_DEVICE_ASYMMETRIC_KEY);
                mEncryptionCipherCryptoObject = new FingerprintManager.CryptoObject(signature);
            } else {
                Cipher cipher = BiometricAuthSecureKeyWrapper.
                        createDecryptionCipher(biometricInput.getEncryptedUserBindToken(), BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS);
                mEncryptionCipherCryptoObject = new FingerprintManager.CryptoObject(cipher);
            }
            // If the permission is missing, the helper calls onError synchronously, so onFailure
            // fires inside this call.
            mFingerprintUiHelper.startListening(mEncryptionCipherCryptoObject);
        } catch (final RuntimeException e) {
            // A RuntimeException from key setup or from starting the helper is reported as
            // BiometricFailure with the original exception.
            logger.debug(" NativeBiometricAuthTransaction  RuntimeException in Keystore/Fingerprint operation :" + e.getMessage());
            ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricFailure, e);
            mListener.onFailure(result);
        } catch (InvalidKeyException e) {
            // An invalid key is reported as SymmetricKeyInvalidated with a message asking the user
            // to link the fingerprint again, and the original exception is not passed on.
            logger.debug("NativeBiometricAuthTransaction InvalidKeyException in Keystore/Fingerprint operation :" + e.getMessage());
            final Exception exception = new Exception("Key is not valid anymore. Link your fingerprint again.");
            ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.SymmetricKeyInvalidated, exception);
            mListener.onFailure(result);
        }
    }

    @Override
    public void onAuthenticated() {
        logger.debug(" NativeBiometricAuthTransaction  onAuthenticated");
        // Listening is not stopped here; the result carries the same CryptoObject that was handed
        // to the helper.
        mListener.onSuccess(new NativeBiometricResult(BiometricResult.Type.SUCCESS, "FP Auth Success", mEncryptionCipherCryptoObject));
    }

    @Override
    public void onError() {

        logger.debug(" NativeBiometricAuthTransaction  onError");

        // Stops the helper before reporting, which also sets its self-cancel flag, so a later
        // framework error cannot add an onCancel.
        stopListening();

        Exception exception = new Exception("Fingerprint Authentication Failed");
        ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricFailure, exception);
        mListener.onFailure(result);
    }

    @Override
    public void onCancel() {

        logger.debug(" NativeBiometricAuthTransaction  onCancel");

        // The helper sends onCancel only when it did not cancel itself; stopping it now sets the
        // flag and prevents a second report.
        stopListening();

        Exception exception = new Exception("Fingerprint Authentication Canceled");
        ClientMessage result = ClientMessage.messageWithCode(ClientMessage.Code.BiometricUserCancelled, exception);
        mListener.onFailure(result);
    }

    public void stopListening() {
        logger.debug("NativeBiometricAuthTransaction  stopListening");
        // Once this runs, an onAuthenticated would report a null CryptoObject.
        mEncryptionCipherCryptoObject = null;
        mFingerprintUiHelper.stopListening();
    }
}
