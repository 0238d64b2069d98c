/*
 * Wraps a consent challenge raised during a security operation. When asked for the next step, it
 * builds a FuturePaymentConsentOperation from the challenge's referral and nonce and the
 * third-party future-payment parameters.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * A Future payment Consent challenge result
 */
public class FuturePaymentConsentChallengeResult extends SecurityChallengeResult<ConsentChallenge> {
    /**
     * This class keeps its own reference to the operation, which is also passed to the base class.
     */
    private final SecurityOperation securityOperation;

    protected FuturePaymentConsentChallengeResult(ConsentChallenge consentChallenge, SecurityOperation securityOperation) {
        super(consentChallenge, securityOperation);

        // The null check runs after the super call, so a null operation is rejected only once the
        // base constructor has already received it.
        CommonContracts.requireNonNull(securityOperation);
        this.securityOperation = securityOperation;
    }

    @Override
    public Operation nextOperation() {
        ThirdPartyOperationParams baseParams = getThirdPartyOperationParams();
        CommonContracts.requireNonNull(baseParams);
        // The parameters must be of type ThirdPartyFuturePaymentOperationParams; this check is
        // what makes the cast on the next line valid.
        CommonContracts.requireTypeEqual(baseParams, ThirdPartyFuturePaymentOperationParams.class);
        ThirdPartyFuturePaymentOperationParams params = (ThirdPartyFuturePaymentOperationParams) baseParams;

        // The referral and the nonce are read from the challenge held by the base class at the
        // time the next operation is requested.
        return new FuturePaymentConsentOperation(challenge.getChallengeReferral(), challenge.getNonce(), params);
    }
}
