/*
 * Answer to a URI challenge whose next step is a TwoLaOperation built from the challenge's token
 * and nonce plus the base result's third-party params, passed on as returned even when null.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.core.operations.Operation;

public class AccountUriChallengeResult extends SecurityChallengeResult<UriChallenge> {
    public AccountUriChallengeResult(UriChallenge challenge, SecurityOperation operation) {
        super(challenge, operation);
    }

    public Operation nextOperation() {
        return new TwoLaOperation(this.challenge.getToken(), this.challenge.getNonce(), getThirdPartyOperationParams());
    }
}
