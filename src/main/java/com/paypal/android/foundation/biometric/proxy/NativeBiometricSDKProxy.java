/*
 * Implements IAppSDK only to report whether native fingerprint authentication can be used. init
 * returns the ordinal of ResultType.SUCCESS or ResultType.FAILURE, cast to short, after checking
 * the API level, a config flag, and the device's fingerprint hardware and enrolment. process and
 * NotifyResponse are not meant to be called and go to ensureShouldNeverReachHere, and cancel does
 * nothing.
 */
package com.paypal.android.foundation.biometric.proxy;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.paypal.android.foundation.biometric.config.BiometricCoreConfig;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

/**
 * NativeBiometricSDKProxy exposes the native fingerprint capabilities of the device through the IAppSDK interface.
 */
public class NativeBiometricSDKProxy implements IAppSDK {

    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricSDKProxy.class);

    @Override
    public FidoOut process(FidoIn fidoIn) {
        // Not expected to be called
        CommonContracts.ensureShouldNeverReachHere();
        return null;
    }

    @Override
    public short init(Context context) {

        // FingerprintManager only exists from API 23 (M), so older devices fail before the service
        // is looked up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return (short) ResultType.FAILURE.ordinal();
        }

        final BiometricCoreConfig coreConfig = BiometricCoreConfig.getInstance();

        // When this flag in BiometricCoreConfig is off, init fails even on capable hardware.
        if (!coreConfig.isNativeFingerprintEnabled()) {
            logger.debug("Not initializing Native Biometric since DCS is OFF");
            return (short) ResultType.FAILURE.ordinal();
        }

        // return a success / failure result depending on fingerprint availability
        return isFingerprintCapableAndEnabled(context);
    }

    /**
     * Static, so callers can check hardware and enrolment without an instance; compare the result
     * against ResultType.SUCCESS.ordinal().
     */
    public static short isFingerprintCapableAndEnabled(Context context) {

        final FingerprintManager fingerprintManager =
                (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        // A SecurityException from these checks, such as a missing USE_FINGERPRINT permission,
        // becomes FAILURE instead of propagating.
        try {

            // getSystemService returns null where the device has no fingerprint service.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                return (short) ResultType.FAILURE.ordinal();
            }

            // Check whether at least one fingerprint is registered
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return (short) ResultType.FAILURE.ordinal();
            }

        } catch (SecurityException securityException) {
            return (short) ResultType.FAILURE.ordinal();
        }

        // Reached only when hardware is detected and at least one fingerprint is enrolled.
        return (short) ResultType.SUCCESS.ordinal();
    }

    @Override
    public void cancel() {
        // Do nothing
    }

    @Override
    public ResultType NotifyResponse(String s) {
        CommonContracts.ensureShouldNeverReachHere();
        return null;
    }

}
