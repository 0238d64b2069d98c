package com.paypal.android.foundation.account.model;

/**
 * The unit of a DurationElement.
 */
public enum DurationType {
    DAYS,
    WEEKS,
    MONTHS,
    YEARS,
    UNKNOWN
}
