package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * A security challenge result that is created from a {@link TwoFaOtpChallenge} response. Its next operation
 * submits the challenge's otp target again so that a new one time password is sent.
 */
public class TwoFaOtpResendChallengeResult extends SecurityChallengeResult<TwoFaOtpChallenge> {

    /**
     * Constructor.
     * @param twoFaOtpChallenge the two factor otp challenge
     * @param securityOperation the security operation
     */
    protected TwoFaOtpResendChallengeResult(TwoFaOtpChallenge twoFaOtpChallenge, SecurityOperation securityOperation) {
        super(twoFaOtpChallenge, securityOperation);
    }

    /**
     * A resend re-runs the method submit with the challenge's own target and nonce, so the server
     * emits a new OTP.
     */
    @Override
    public Operation nextOperation() {
        return new TwoFaMethodSubmitOperation(challenge.getOtpTarget(), challenge.getNonce(),
                this.getThirdPartyOperationParams());
    }
}
