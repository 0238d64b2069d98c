package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * A security challenge result that is created from a {@link TwoFaOtpChallenge} response. Its next operation
 * submits the entered one time password.
 */
public class TwoFaOtpChallengeResult extends SecurityChallengeResult<TwoFaOtpChallenge> {
    /**
     * Required non-empty; the constructor rejects null or "".
     */
    private final String otp;

    /**
     * Constructor.
     *
     * @param twoFaOtpChallenge the two factor otp challenge
     * @param otp               the two factor otp
     * @param securityOperation the security operation
     */
    public TwoFaOtpChallengeResult(TwoFaOtpChallenge twoFaOtpChallenge, String otp, SecurityOperation securityOperation) {
        super(twoFaOtpChallenge, securityOperation);
        CommonContracts.requireNonEmptyString(otp);
        this.otp = otp;
    }

    /**
     * Submits the entered OTP together with the challenge's nonce and target, keeping the
     * third-party params.
     */
    @Override
    public Operation nextOperation() {
        return new TwoFaOtpSubmitOperation(otp, challenge.getNonce(), challenge.getOtpTarget(),
                this.getThirdPartyOperationParams());
    }
}
