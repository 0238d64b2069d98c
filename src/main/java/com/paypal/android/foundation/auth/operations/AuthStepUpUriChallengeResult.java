/*
 * Wraps a resolved step-up URI challenge and yields its follow-up operation, a TwoLaOperation
 * built from the challenge's access token value and nonce plus the third-party operation
 * parameters.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthStepUpUriChallenge;
import com.paypal.android.foundation.core.operations.Operation;

public class AuthStepUpUriChallengeResult extends SecurityChallengeResult<AuthStepUpUriChallenge> {

    public AuthStepUpUriChallengeResult(AuthStepUpUriChallenge challenge, SecurityOperation causedByOperation) {
        super(challenge, causedByOperation);
    }

    @Override
    public Operation nextOperation() {
        return new TwoLaOperation(challenge.getAccessTokenValue(), challenge.getNonce(),
                getThirdPartyOperationParams());
    }
}
