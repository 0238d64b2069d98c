package com.paypal.android.foundation.presentation;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;

import java.util.List;

/**
 *
 * Provides base implementation for biometric transaction providers
 *
 */
public abstract class BiometricBaseTransactionProvider implements BiometricTransactionProvider {

    protected final String mProtocol;
    protected String mBiometricMessage;
    protected String mBiometricRequestObtainedFromServer;

    /**
     * The protocol must be a non-empty string. The message and the server request start as null
     * until the transaction steps set them.
     */
    public BiometricBaseTransactionProvider(String protocol) {
        CommonContracts.requireNonEmptyString(protocol);
        mProtocol = protocol;
        mBiometricMessage = null;
        mBiometricRequestObtainedFromServer = null;
    }

    /**
     * Only NATIVE_BIOMETRIC selects the native provider, and every other protocol falls to the
     * FIDO provider. The protocol must not be null, since equals is called on it.
     */
    public static BiometricBaseTransactionProvider createBiometricLoginTransactionProvider(final BiometricProtocol protocol) {
        if (protocol.equals(BiometricProtocol.NATIVE_BIOMETRIC)) {
            return new NativeBiometricLoginTransactionProvider(protocol.getMfsAuthValue());
        } else {
            return new FidoLoginTransactionProvider(protocol.getMfsAuthValue());
        }
    }

    public static BiometricBaseTransactionProvider createSecureKeyAuthenticationTransactionProvider(final BiometricProtocol protocol, final String docId) {
        return new SecureKeyAuthenticationTransactionProvider(protocol.getMfsAuthValue(), docId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBiometricProtocol() {
        // Returns the protocol FoundationBiometric currently reports, not the mProtocol given to
        // the constructor.
        return FoundationBiometric.getInstance().getProtocol().getMfsAuthValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String getBiometricMessage() {
        // Fails the contract if no message has been set yet or it is empty. setBiometricMessage
        // must run first.
        CommonContracts.requireNonEmptyString(mBiometricMessage);
        return mBiometricMessage;
    }

    /**
     * Stores the biometric message.
     */
    protected synchronized void setBiometricMessage(final String biometricMessage) {
        // Both accessors synchronize on this instance, so a message set on one thread is visible
        // to getBiometricMessage on another.
        CommonContracts.requireAny(biometricMessage);
        mBiometricMessage = biometricMessage;
    }

    /**
     *
     * Subclasses must implement this method to perform required operations.
     */
    public abstract void obtainBiometricTransactionRequestFromTheServer();

    /**
     *
     * Subclasses must implement this method to perform required operations.
     */
   public abstract void obtainBiometricTransactionMessageFromTheDevice();

    /**
     *
     * Subclasses must implement this method to perform required operations.
     */
    public abstract void performBiometricTransaction();

    /**
     *
     * Subclasses must implement this method to perform required operations.
     */
    public abstract void completeBiometricTransactionWithTheServer();

    /**
     *
     * Subclasses must implement this method to perform required operations.
     */
    public abstract void performDeregistrationOnDeviceForEachRegistrationPair(final List<Authenticators> authenticators);

    /**
     *
     * Subclasses may override this method to perform requisite operations.
     */
    public void cancelBiometricTransaction() {
        // default : nop
    }
}
