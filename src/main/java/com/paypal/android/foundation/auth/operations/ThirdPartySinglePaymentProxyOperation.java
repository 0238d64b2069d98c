/*
 * Finishes a single-payment token flow by wrapping one token from the TokenResult in a
 * ThirdPartyToken. It picks the field by the Type its params object was built with: the
 * third-party token for mSDK, and the transaction access token for Mec and AriesWeb.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.ThirdPartyToken;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.OperationListener;

public class ThirdPartySinglePaymentProxyOperation extends ThirdPartyProxyOperation<ThirdPartyToken> {

    /**
     * Must match the params object's Type, since completion reads the field that
     * isValidTokenResult checked for that Type.
     */
    ThirdPartySinglePaymentOperationParams.Type type;

    ThirdPartySinglePaymentProxyOperation(UserAccessTokenOperation thirdPartyOperation, ThirdPartySinglePaymentOperationParams.Type type) {
        super(thirdPartyOperation);
        CommonContracts.requireNonNull(type);
        this.type = type;
    }

    @Override
    protected void completeThirdPartyOperation(TokenResult tokenResult, OperationListener<ThirdPartyToken> completionListener) {
        CommonContracts.requireNonNull(tokenResult);

        switch (type) {
            case mSDK:
                CommonContracts.requireNonNull(tokenResult.getThirdPartyToken());
                // Contract checks run before onSuccess, so a missing or empty token value throws
                // instead of reaching the listener.
                CommonContracts.requireNonEmptyString(tokenResult.getThirdPartyToken().getTokenValue());
                completionListener.onSuccess(new ThirdPartyToken(tokenResult.getThirdPartyToken()));
                break;
            case Mec:
            case AriesWeb:
                CommonContracts.requireNonNull(tokenResult.getEcTransactionAccessToken());
                CommonContracts.requireNonEmptyString(tokenResult.getEcTransactionAccessToken().getTokenValue());
                completionListener.onSuccess(new ThirdPartyToken(tokenResult.getEcTransactionAccessToken()));
                break;
        }
    }
}
