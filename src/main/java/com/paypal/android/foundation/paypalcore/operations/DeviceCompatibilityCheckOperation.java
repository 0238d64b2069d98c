package com.paypal.android.foundation.paypalcore.operations;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.model.DeviceCompatibilityCheckResult;
import com.paypal.android.foundation.core.model.ServiceNonce;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.tracking.PaypalCoreUsageTrackerKeys;

/**
 * Attests the device for the given service nonce with Google Play services' device attestation.
 * That attestation service is not part of this build, so the check fails as it does on a device
 * without Google Play services: the connect failure is tracked and the listener gets a failure,
 * which leaves DeviceCompatibilityAssessor in its error state.
 */
public class DeviceCompatibilityCheckOperation extends Operation<DeviceCompatibilityCheckResult> {
    private static final DebugLogger L = DebugLogger.getLogger(DeviceCompatibilityCheckOperation.class);

    public DeviceCompatibilityCheckOperation(Context context, ServiceNonce nonce) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(nonce);
    }

    @Override
    public void operate(OperationListener<DeviceCompatibilityCheckResult> operationListener) {
        CommonContracts.requireNonNull(operationListener);
        PaypalCoreUsageTrackerKeys.SECURITY_SNET_CONNECT.publish();
        int playServicesVersion = FoundationCore.deviceInfo().getGooglePlayServicesVersion();
        L.debug("device attestation unavailable (Google Play services version %s)", playServicesVersion);
        PaypalCoreUsageTrackerKeys.SECURITY_SNET_CONNECT_FAIL.publish();
        completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.Unknown,
                new IllegalStateException("Device attestation service unavailable")), operationListener);
    }
}
