package com.paypal.android.foundation.biometric;

/**
 * Event types to broadcast event triggered by current module
 */
public final class BiometricEvents {
    public static final String EVENT_NativeBiometricScanSuccess = "EVENT_NativeBiometricScanSuccess";
    public static final String EVENT_NativeBiometricScanFailure = "EVENT_NativeBiometricScanFailure";
    /**
     * Fired after every setup attempt, whether or not biometric became available.
     */
    public static final String EVENT_BiometricInitCompleted = "EVENT_BiometricInitCompleted";
}
