package com.paypal.android.foundation.paypalcore.tracking;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Names of the dynamic values the PayPal core tracking events fill their placeholders with.
 */
public enum PaypalCoreUsageTrackerDynamicKeys {
    SECURITY_SNET_DURATION_MS("duration_ms"),
    CORRELATION_ID("correlation_id"),
    URL("url");

    private final String value;

    PaypalCoreUsageTrackerDynamicKeys(final String value) {
        CommonContracts.requireNonEmptyString(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
