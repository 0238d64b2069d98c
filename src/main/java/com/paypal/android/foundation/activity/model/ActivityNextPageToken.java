package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * The token of the next page of an activity list, handed back in the next filter.
 */
public class ActivityNextPageToken {

    private final String value;

    public ActivityNextPageToken(String value) {
        CommonContracts.requireNonEmptyString(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
