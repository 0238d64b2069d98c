/*
 * Wraps a UserAccessTokenOperation that yields a third-party token so that it runs only once the
 * user holds a remembered-state user access token, then hands the TokenResult to a subclass to
 * build the final result. operate stores the caller's listener, then either runs the wrapped
 * operation at once or queues it with AuthenticationChallengeManager until that tier is reached.
 * The inner listener sends success to completeThirdPartyOperation and passes failures straight to
 * the stored listener, so operate must run before either callback fires.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

/**
 * ThirdPartyProxyOperations wrap a UserAccessTokenOperation that requires a 3rd party access token.
 * This ThirdPartyProxyOperation is used to co-ordinate authentication and pass the token result to
 * its subclass for completion.
 */
abstract class ThirdPartyProxyOperation<TResult> extends Operation<TResult> {
    private final UserAccessTokenOperation thirdPartyOperation;
    /**
     * Set by operate and read by the inner listener; a second operate call replaces it, so
     * callbacks from an earlier run go to the newest listener.
     */
    private OperationListener callBackListener;

    /**
     * Subclasses turn the token result into TResult and must report to completionListener
     * themselves.
     */
    abstract protected void completeThirdPartyOperation(TokenResult tokenResult, OperationListener<TResult> completionListener);

    ThirdPartyProxyOperation(UserAccessTokenOperation thirdPartyOperation) {
        CommonContracts.requireNonNull(thirdPartyOperation);
        this.thirdPartyOperation = thirdPartyOperation;
    }

    @Override
    public void operate(OperationListener<TResult> operationListener) {
        CommonContracts.requireNonNull(operationListener);
        callBackListener = operationListener;

        AuthenticationChallengeManager authenticationManager = AuthenticationChallengeManager.getInstance();
        AuthenticationTier requestedAuthTier = AuthenticationTier.UserAccessToken_RememberedState;
        ThirdPartyOperationListener proxyOperationListener = new ThirdPartyOperationListener();

        // Already at the tier, so no challenge is needed and the wrapped operation runs
        // immediately.
        if (authenticationManager.isAuthenticatedAtTier(requestedAuthTier)) {
            thirdPartyOperation.operate(proxyOperationListener);
        } else {
            // Otherwise the manager holds the operation and later runs it with the same proxy
            // listener; false means it did not accept the request.
            boolean success = authenticationManager.queueOperationForAuthenticationAtTier(requestedAuthTier,
                    thirdPartyOperation, proxyOperationListener);

            if (!success) {
                ClientMessage message = ClientMessage.messageWithCode(ClientMessage.Code.Unknown,
                        new Exception("Unable to perform third party operation. " +
                                "Authentication challenge manager is not able to handle the request"));
                // Fails the caller with an Unknown client message, since no callback would
                // otherwise ever arrive.
                completeWithMessage(message, callBackListener);
            }
        }
    }


    // MARK: Debugging
    public void debug_setEndpointTailProvider(ServiceOperation.EndpointTailProvider endpointProvider) {
        // Throws outside debuggable builds; the method only forwards the endpoint override to the
        // wrapped operation.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        CommonContracts.requireNonNull(endpointProvider);

        CommonContracts.ensureNonNull(thirdPartyOperation);

        thirdPartyOperation.debug_setEndpointTailProvider(endpointProvider);
    }

    // Mark: Listener

    class ThirdPartyOperationListener extends OperationListener<TokenResult> {

        @Override
        public void onSuccess(TokenResult tokenResult) {
            CommonContracts.ensureNonNull(callBackListener);
            ThirdPartyProxyOperation.this.completeThirdPartyOperation(tokenResult, callBackListener);
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {
            CommonContracts.ensureNonNull(callBackListener);
            callBackListener.onFailure(failureMessage);
        }
    }
}
