package com.paypal.android.foundation.account.model;

/**
 * Status of the account's network identity, as returned with a public identity.
 */
public enum NetworkIdentityStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN
}
