package com.paypal.android.foundation.wallet.model;

/**
 * How a fee is worked out: a fixed amount or a percentage of the amount moved.
 */
public enum FeeWithCriteriaType {
    FIXED,
    PERCENTAGE,
    UNKNOWN
}
