/*
 * Adapts a wrapped user access token operation for the future payment flow: the base proxy class
 * runs it, and on completion this subclass wraps the TokenResult in a FuturePaymentResult for the
 * listener.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.FuturePaymentResult;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Turns the token result of the wrapped future payment operation into a FuturePaymentResult.
 */
class ThirdPartyFuturePaymentProxyOperation extends ThirdPartyProxyOperation<FuturePaymentResult> {

    ThirdPartyFuturePaymentProxyOperation(UserAccessTokenOperation thirdPartyOperation) {
        super(thirdPartyOperation);
    }

    @Override
    protected void completeThirdPartyOperation(TokenResult tokenResult, OperationListener<FuturePaymentResult> completionListener) {
        // A null token result breaks the contract here, before the listener is called.
        CommonContracts.requireNonNull(tokenResult);
        completionListener.onSuccess(new FuturePaymentResult(tokenResult));
    }
}
