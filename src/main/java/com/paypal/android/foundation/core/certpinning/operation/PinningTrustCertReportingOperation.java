/*
 * Declares the setters that a certificate-pinning failure report operation must provide, to carry
 * the failed certificates, failed pins and a message.
 */
package com.paypal.android.foundation.core.certpinning.operation;

import com.paypal.android.foundation.core.operations.Operation;

import java.util.List;

public abstract class PinningTrustCertReportingOperation extends Operation {
    public abstract void setFailedCertList(List<String> failedCertList);

    public abstract void setFailedPinList(List<String> failedPinList);

    public abstract void setMessage(String message);
}
