package com.paypal.android.foundation.issuance.model;

/**
 * The states issuance tokens are asked for; sent by name.
 */
public enum IssuanceTokenState {
    ACTIVE,
    INACTIVE,
    SUSPENDED
}
