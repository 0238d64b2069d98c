/*
 * Carries an OTP string to subscribers. The constructor checks it with requireNonEmptyString
 * first, and getOtp() returns the stored value.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.CommonContracts;

public class CompletedTwoFaOtpEvent extends Event {
    private String otp;

    private CompletedTwoFaOtpEvent() {}

    public CompletedTwoFaOtpEvent(String otp) {
        CommonContracts.requireNonEmptyString(otp);
        this.otp = otp;
    }

    public String getOtp() {
        return otp;
    }
}
