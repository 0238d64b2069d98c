/*
 * Carries a code string to subscribers. The constructor checks it with
 * CommonContracts.requireNonEmptyString before storing it, and getCode() returns it unchanged.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.CommonContracts;

public class CompletedDeviceConfirmCodeEvent extends Event {
    private String mCode;

    private CompletedDeviceConfirmCodeEvent() {}

    public CompletedDeviceConfirmCodeEvent(String code) {
        CommonContracts.requireNonEmptyString(code);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
