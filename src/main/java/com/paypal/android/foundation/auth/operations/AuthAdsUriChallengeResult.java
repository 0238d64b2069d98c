/*
 * Answer to an ads URI challenge that returns the same wrapped operation instead of building a new
 * one, after stamping it with the challenge's ads challenge id.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthAdsUriChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

public class AuthAdsUriChallengeResult extends SecurityChallengeResult<AuthAdsUriChallenge> {
    public AuthAdsUriChallengeResult(AuthAdsUriChallenge challenge, SecurityOperation operation) {
        super(challenge, operation);
        // Restricts the wrapped operation to the UserAccessTokenOperation type that nextOperation
        // updates.
        CommonContracts.requireTypeEqual(operation, UserAccessTokenOperation.class);
    }

    public Operation nextOperation() {
        if (this.securityOperation instanceof UserAccessTokenOperation) {
            ((UserAccessTokenOperation) this.securityOperation).setAdsChallengeId(this.challenge.getAdsChallengeId());
        }
        return this.securityOperation;
    }
}
