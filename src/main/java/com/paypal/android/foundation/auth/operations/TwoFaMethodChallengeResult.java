package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * A security challenge result that is created from a {@link TwoFaMethodChallenge} response. Its next operation
 * submits the chosen two factor method.
 */
public class TwoFaMethodChallengeResult extends SecurityChallengeResult<TwoFaMethodChallenge> {

    /**
     * Required; the constructor rejects null.
     */
    private final TwoFaMethod method;

    /**
     * Instantiates a new Two fa method challenge result.
     *
     * @param challenge        the two factor method challenge
     * @param method           the two factor method
     * @param securityOperation the security operation
     */
    public TwoFaMethodChallengeResult(TwoFaMethodChallenge challenge, TwoFaMethod method, SecurityOperation securityOperation) {
        // securityOperation is handed to the parent before it is null-checked here.
        super(challenge, securityOperation);
        CommonContracts.requireNonNull(method);
        CommonContracts.requireNonNull(securityOperation);
        this.method = method;
    }

    /**
     * Carries the original operation's third-party params forward, so the submit makes the same
     * pairing-id choice.
     */
    @Override
    public Operation nextOperation() {
        return new TwoFaMethodSubmitOperation(method, challenge.getNonce(), this.getThirdPartyOperationParams());
    }
}
