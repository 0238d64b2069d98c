/*
 * Turns on keep-me-logged-in through the shared update request with rememberMe true, and processes
 * the tokens in the returned TokenResult.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

class KeepMeLoggedInEnableOperation extends KeepMeLoggedInUpdateOperation<TokenResult> {

    public KeepMeLoggedInEnableOperation() {
        super(TokenResult.class);
    }

    @Override
    public AuthenticationTier getTier() {
        // With no challenge presenter, the tier is reported as Unknown instead of the
        // authenticated user tier.
        if (getChallengePresenter() == null) {
            return AuthenticationTier.Unknown;
        }

        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected boolean rememberMe() {
        return true;
    }

    @Override
    protected boolean processResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);
        // processTokens runs on the result before success is reported by returning true.
        tokenResult.processTokens();
        return true;
    }

}
