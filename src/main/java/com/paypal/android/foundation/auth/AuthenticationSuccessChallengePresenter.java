package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * This protocol enables AuthenticationSuccessChallengePresentor to present an auth success (i.e. consent) screen after login is successful.
 */
public interface AuthenticationSuccessChallengePresenter extends ChallengePresenter {

    /**
     * Both constants hold the same value, so traffic source and flow type cannot be told apart by
     * value alone.
     */
    static final String AUTH_SUCCESS_POLICY_TRAFFIC_SOURCE = "authSuccessPolicy";
    static final String AUTH_SUCCESS_POLICY_FLOW_TYPE = "authSuccessPolicy";

    /**
     * Present pending AuthSuccessChallenge to the merchant
     */
    public void presentAuthenticationSuccessChallengeIfAny();
}
