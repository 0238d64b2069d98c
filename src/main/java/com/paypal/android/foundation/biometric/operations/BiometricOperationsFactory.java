package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * Factory Method to create Fido, NativeBiometric Operations.
 */
public class BiometricOperationsFactory {
    /**
     * Factory Method for policy check operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoPolicyCheckOperation(String fidoMessage) {
        // Only null is rejected here. The operation constructor repeats the same check.
        CommonContracts.requireNonNull(fidoMessage);
        return new FidoPolicyCheckOperation(fidoMessage);
    }

    /**
     * Factory Method for registration operations.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoRegistrationOperation(String fidoMessage) {
        CommonContracts.requireNonNull(fidoMessage);
        // Registration and authentication build the same operation class. The FIDO message alone
        // decides which one runs.
        return new FidoMessageGetForTransactionOperation(fidoMessage);
    }

    /**
     * Factory Method for native biometric registration operations.
     *
     * @return Operation Objects.
     */
    public static final Operation<NativeBiometricResult> newNativeBiometricRegistrationOperation() {
        return new NativeBiometricRegistrationOperation();
    }

    /**
     * Factory Method for native biometric authentication operations.
     *
     * @return Operation Objects.
     */
    public static final Operation<NativeBiometricResult> newNativeBiometricAuthenticationOperation() {
        return new NativeBiometricAuthenticationOperation();
    }

    /**
     * Factory Method for native biometric authentication operations with encryptedBindToken.
     *
     * @param encryptedUserBindToken encrypted bind token for decryption.
     * @return Operation Objects.
     */
    public static final Operation<NativeBiometricResult> newNativeBiometricAuthenticationOperation(String encryptedUserBindToken) {
        // The token must be non-empty. Use the no-argument overload for verification, which passes
        // a null token downstream.
        CommonContracts.requireNonEmptyString(encryptedUserBindToken);
        return new NativeBiometricAuthenticationOperation(encryptedUserBindToken);
    }

    /**
     * Factory Method for native biometric de-registration operations.
     *
     * @return Operation Objects.
     */
    public static final Operation<NativeBiometricResult> newNativeBiometricDeRegistrationOperation() {
        return new NativeBiometricDeRegistrationOperation();
    }

    /**
     * Factory method for policy check and registration operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoPolicyCheckAndRegistrationOperation(String fidoMessage) {
        // The registration and authentication policy-check variants both create
        // FidoPolicyCheckAndTransactionOperation.
        CommonContracts.requireNonNull(fidoMessage);
        return new FidoPolicyCheckAndTransactionOperation(fidoMessage);
    }

    /**
     * Factory method for policy check and authentication operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoPolicyCheckAndAuthenticationOperation(String fidoMessage) {
        CommonContracts.requireNonNull(fidoMessage);
        return new FidoPolicyCheckAndTransactionOperation(fidoMessage);
    }

    /**
     * Factory method for authentication operations.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoAuthenticationOperation(String fidoMessage) {
        CommonContracts.requireNonNull(fidoMessage);
        return new FidoMessageGetForTransactionOperation(fidoMessage);
    }

    /**
     * Factory method for deregistration operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoDeregistrationOperation(String fidoMessage) {
        CommonContracts.requireNonNull(fidoMessage);
        return new FidoDeregistrationOperation(fidoMessage);
    }

    /**
     * Factory method for deregistration operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoDeregistrationOperation(String userId, String deviceId) {
        // Targeted deregistration. The message and the response are built locally from userId and
        // deviceId.
        CommonContracts.requireNonNull(userId);
        CommonContracts.requireNonNull(deviceId);
        return new FidoDeregistrationOperation(userId, deviceId);
    }

    /**
     * Factory method for blanket deregistration operation.
     *
     * @return Operation Objects.
     */
    public static final Operation<FidoResult> newFidoDeregistrationOperation() {
        // Blanket deregistration. The message is chosen by the configured protocol when the
        // operation is constructed.
        return new FidoDeregistrationOperation();
    }

}
