package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AuthenticationManager;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

/**
 * The Login Operation for SDK. Ensure user will login with this operation and SDK to control user state.
 */
class LoginOperation extends Operation<com.paypal.android.foundation.core.model.Void> {
    private static final DebugLogger logger = DebugLogger.getLogger(LoginOperation.class);
    /**
     * Login always targets the authenticated user-access-token tier. No other tier is used.
     */
    private final AuthenticationTier tier = AuthenticationTier.UserAccessToken_AuthenticatedState;

    /**
     * Set only through the deprecated constructor or setter, and null after the no-argument
     * constructor. operate() never reads it.
     */
    private AccountCredentials credentials;

    /**
     * Instantiates a new Login Operation.
     *
     * @param credentials the account credentials
     */
    @Deprecated
    LoginOperation(AccountCredentials credentials) {
        super();
        CommonContracts.requireNonNull(credentials);
        this.credentials = credentials;
    }

    LoginOperation() {
        super();
    }

    /**
     * The method to perform the operation.
     * The operation should invoke the callback on the completion with a result or failure message
     *
     * @param listener OperationListener that needs to be invoked on completion
     */
    @Override
    public void operate(final OperationListener<com.paypal.android.foundation.core.model.Void> listener) {
        AuthenticationManager authManager = FoundationPayPalCore.getAuthenticationManager();
        // If the user is already authenticated at the tier, this completes at once with a null
        // result and queues nothing.
        if (authManager.isAuthenticatedAtTier(tier)) {
            logger.debug("LoginOperation: user already logged in..");
            completeWithResult(null, listener);
        }
        else if (getChallengePresenter() == null || !authManager.queueOperationForAuthenticationAtTier(tier, this, listener)) {
            logger.debug("LoginOperation: failed..");
            ClientMessage message  = ClientMessage.messageWithCode(ClientMessage.Code.AuthenticationFailure, null);
            completeWithMessage(message, listener);
        }
    }

    public AuthenticationTier getTier() {
        return this.tier;
    }

    /**
     * The Account credentials.
     *
     * @return returns the account credentials
     */
    @Deprecated
    public AccountCredentials getCredentials() {
        return credentials;
    }

    @Deprecated
    public void setCredentials(AccountCredentials credentials) {
        this.credentials = credentials;
    }
}
