/*
 * The attestation data moves through states guarded by the instance lock: the default state at
 * start, uninitialized when no check is set, executing while a check runs, then either real data
 * with an expiry or an error state, and pending refresh right after a pop. Callbacks from the
 * check replace the data under the same lock, from whatever thread the check calls back on.
 */
package com.paypal.android.foundation.core;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.BoundedAttestationData;
import com.paypal.android.foundation.core.model.DeviceCompatibilityCheckResult;
import com.paypal.android.foundation.core.model.ServiceNonce;

/**
 * Keeps the device attestation data that log-in sends. A check set by the PayPal core part does
 * the attestation; each refresh runs it with a fresh nonce, and each use pops the data and starts
 * the next refresh.
 */
public class DeviceCompatibilityAssessor {
    private static final DebugLogger logger = DebugLogger.getLogger(DeviceCompatibilityAssessor.class);

    /**
     * Runs one attestation. Returns false when it did not start (the listener is then not called).
     */
    public interface DeviceCompatibilityCheck {
        boolean executeCompatibilityCheck(ServiceNonce nonce, DeviceCompatibilityCheckerListener listener);
    }

    public interface DeviceCompatibilityCheckerListener {
        void onSuccess(DeviceCompatibilityCheckResult result);

        void onFailure(FailureMessage failureMessage);
    }

    private DeviceCompatibilityCheck mCheck;
    private BoundedAttestationData mAttestationData =
            new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_DEFAULT);

    public synchronized void setDeviceCompatibilityCheck(DeviceCompatibilityCheck check) {
        mCheck = check;
    }

    public synchronized boolean hasValidAttestationData() {
        return mAttestationData != null && mAttestationData.isValid();
    }

    /**
     * The check is read and the state set under the lock, but the check itself starts after the
     * lock is released, so the lock is not held while it runs.
     */
    public void refreshAttestationData() {
        DeviceCompatibilityCheck check;
        synchronized (this) {
            check = mCheck;
            if (check == null) {
                // Without a check no attestation is attempted; the data only records that, and no
                // listener will follow.
                mAttestationData = new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_UNINITIALIZE);
                return;
            }
            mAttestationData = new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_EXECUTING);
        }
        boolean started = check.executeCompatibilityCheck(ServiceNonce.createNonce(), new DeviceCompatibilityCheckerListener() {
            @Override
            public void onSuccess(DeviceCompatibilityCheckResult result) {
                BoundedAttestationData data;
                // Success with a missing or empty attestation string counts as an unknown error
                // rather than valid data.
                if (result != null && result.getAttestationData() != null && result.getAttestationData().length() > 0) {
                    data = new BoundedAttestationData(result.getAttestationData(), result.getExpiryEpochTimeMs());
                } else {
                    data = new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_ERROR_UNKNOWN);
                }
                synchronized (DeviceCompatibilityAssessor.this) {
                    mAttestationData = data;
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                logger.warning("device compatibility check failed: %s", failureMessage);
                synchronized (DeviceCompatibilityAssessor.this) {
                    mAttestationData = new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_ERROR);
                }
            }
        });
        // When the check does not start, its listener is never called, so the data stays in the
        // executing state set above until another refresh.
        if (!started) {
            logger.debug("device compatibility check already running");
        }
    }

    /**
     * Hands out the current attestation data (valid or only a state) once, then starts a refresh.
     */
    public BoundedAttestationData popAttestationDataAndRefresh() {
        BoundedAttestationData data;
        synchronized (this) {
            data = mAttestationData;
            // This placeholder is replaced at once by refreshAttestationData with the
            // uninitialized or executing state, so each data object is handed out by a pop at most
            // once.
            mAttestationData = new BoundedAttestationData(BoundedAttestationData.DEVICE_INFO_COMPAT_PENDING_REFRESH);
        }
        refreshAttestationData();
        return data;
    }
}
