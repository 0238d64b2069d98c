package com.paypal.android.foundation.account.model;

/**
 * Status of the account's public identity (its PayPal.me link).
 */
public enum PublicIdentityStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN
}
