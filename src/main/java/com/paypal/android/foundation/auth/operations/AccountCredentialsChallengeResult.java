/*
 * Answer to a credentials challenge that keeps the supplied credentials and turns them into the
 * next step, a UserAccessTokenOperation.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;

public class AccountCredentialsChallengeResult extends SecurityChallengeResult<AccountCredentialsChallenge> {
    private final AccountCredentials credentials;

    AccountCredentialsChallengeResult(AccountCredentialsChallenge challenge, AccountCredentials credentials, SecurityOperation operation) {
        super(challenge, operation);
        // Null credentials are rejected at construction, so nextOperation always has credentials
        // to pass on.
        CommonContracts.requireNonNull(credentials);
        this.credentials = credentials;
    }

    /**
     * Uses the third-party variant of the token operation only when the base result has
     * third-party params, then copies the challenge's ads challenge id onto the new operation.
     */
    public Operation nextOperation() {
        UserAccessTokenOperation operation;
        ThirdPartyOperationParams thirdPartyOperationParams = getThirdPartyOperationParams();
        if (thirdPartyOperationParams != null) {
            operation = new UserAccessTokenOperation(this.credentials, thirdPartyOperationParams);
        } else {
            operation = new UserAccessTokenOperation(this.credentials);
        }
        operation.setAdsChallengeId(this.challenge.getAdsChallengeId());
        return operation;
    }
}
