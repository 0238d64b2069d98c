package com.paypal.android.foundation.account.model;

/**
 * How the counterparty of a transaction is identified: by e-mail, phone or PayPal payer id.
 */
public enum CounterPartyPrimaryIdType {
    EMAIL,
    PHONE,
    PAYER_ID,
    UNKNOWN
}
