package com.paypal.android.foundation.core.model;

/**
 * The outcome of a device attestation: the attestation data to send with log-in and when it
 * expires (epoch milliseconds).
 */
public class DeviceCompatibilityCheckResult {
    private final String mAttestationData;
    private final long mExpiryEpochTimeMs;

    public DeviceCompatibilityCheckResult(String attestationData, long expiryEpochTimeMs) {
        mAttestationData = attestationData;
        mExpiryEpochTimeMs = expiryEpochTimeMs;
    }

    public String getAttestationData() {
        return mAttestationData;
    }

    public long getExpiryEpochTimeMs() {
        return mExpiryEpochTimeMs;
    }
}
