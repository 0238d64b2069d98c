/*
 * Holds the customer URI, device URI and payment account of a Paydiant transaction request; each
 * value passes through requireNonNull before it is stored and is never reassigned.
 */
package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * The customer URI, device URI and payment account that a Paydiant transaction request names.
 */
public class PaydiantUris {
    private final String mCustomerUri;
    private final String mDeviceUri;
    /**
     * Only the reference is final: the getter hands out this same mutable account object, so
     * changes to it made through the getter or by the caller are seen here.
     */
    private final MutablePaydiantPaymentAccount mPaymentAccount;

    public PaydiantUris(String customerUri, String deviceUri, MutablePaydiantPaymentAccount paymentAccount) {
        CommonContracts.requireNonNull(customerUri);
        CommonContracts.requireNonNull(deviceUri);
        CommonContracts.requireNonNull(paymentAccount);
        mCustomerUri = customerUri;
        mDeviceUri = deviceUri;
        mPaymentAccount = paymentAccount;
    }

    public String getCustomerUri() {
        return mCustomerUri;
    }

    public String getDeviceUri() {
        return mDeviceUri;
    }

    public MutablePaydiantPaymentAccount getPaymentAccount() {
        return mPaymentAccount;
    }
}
