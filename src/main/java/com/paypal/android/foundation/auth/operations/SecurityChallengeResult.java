/*
 * Holds a security challenge together with the operation that raised it, so the follow-up step can
 * reach that operation's third-party parameters. getThirdPartyOperationParams checks the
 * operation's concrete type and asks it for its parameters.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.operations.ChallengeResult;

/**
 * Holds the intermediate result (a security challenge) from a Security Operation.
 */
public abstract class SecurityChallengeResult<T extends SecurityChallenge> extends ChallengeResult<T>
{
    /**
     * The operation that produced the challenge; subclasses read it directly.
     */
    protected final SecurityOperation securityOperation;

    protected SecurityChallengeResult(T challenge, SecurityOperation securityOperation) {
        super(challenge);
        CommonContracts.requireAny(securityOperation);

        this.securityOperation = securityOperation;
    }

    protected ThirdPartyOperationParams getThirdPartyOperationParams() {
        ThirdPartyOperationParams thirdPartyOperationParams = null;

        // Returns null when the operation is null or is neither a UserAccessTokenOperation nor a
        // TwoFaMethodSubmitOperation, since only those two types are asked for parameters.
        if (securityOperation != null) {
            if (securityOperation instanceof UserAccessTokenOperation) {
                UserAccessTokenOperation userAccessTokenOperation = (UserAccessTokenOperation)securityOperation;
                thirdPartyOperationParams = userAccessTokenOperation.getThirdPartyOperationParams();
            }
            else if (securityOperation instanceof TwoFaMethodSubmitOperation) {
                TwoFaMethodSubmitOperation twoFaMethodSubmitOperation = (TwoFaMethodSubmitOperation)securityOperation;
                thirdPartyOperationParams = twoFaMethodSubmitOperation.getThirdPartyOperationParams();
            }
        }

        return thirdPartyOperationParams;
    }
}
