package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * This protocol enables FuturePaymentConsentChallengePresentor to present a futurePayment consent screen when an operation gets this kind of authentication challenge
 */
public interface FuturePaymentConsentChallengePresenter extends ChallengePresenter {

    /**
     * Present the pending futurePayment challenge to the merchant
     */
    public void presentFuturePaymentConsentChallenge(ConsentChallenge consentChallenge);
}
