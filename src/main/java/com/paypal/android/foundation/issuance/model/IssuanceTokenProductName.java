package com.paypal.android.foundation.issuance.model;

/**
 * The products issuance tokens are asked for; sent by name.
 */
public enum IssuanceTokenProductName {
    DEBIT_CARD,
    INSTORE_PAYMENT
}
