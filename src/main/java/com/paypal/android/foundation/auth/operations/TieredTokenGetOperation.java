/*
 * Returns a user access token at the authenticated tier, and runs a login operation first when no
 * usable token is stored. operate dispatches on the tier. getAuthenticatedToken reads the stored
 * token and, if there is none, launches login and reads the store again when login succeeds. Every
 * failure path, login failure included, reports the same lazily created preview-failure message
 * instead of the original error.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.message.AuthClientMessage;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

class TieredTokenGetOperation extends Operation<Token> {
    private static final DebugLogger logger = DebugLogger.getLogger(TieredTokenGetOperation.class);
    private FailureMessage mOperationFailure;
    /**
     * Only UserAccessToken_AuthenticatedState is handled; any other tier set through the protected
     * constructor reaches the contract check and fails.
     */
    private AuthenticationTier mAuthTier;
    private ChallengePresenter mChallengePresenter;

    public TieredTokenGetOperation(ChallengePresenter challengePresenter) {
        mAuthTier = AuthenticationTier.UserAccessToken_AuthenticatedState;
        this.mChallengePresenter = challengePresenter;
    }

    /**
     * The tier is not checked here, so an unsupported tier only shows up when operate runs.
     */
    protected TieredTokenGetOperation(AuthenticationTier authTier, ChallengePresenter challengePresenter) {
        mAuthTier = authTier;
        this.mChallengePresenter = challengePresenter;
    }

    @Override
    public void operate(OperationListener<Token> completionListener) {
        CommonContracts.requireNonNull(completionListener);

        switch (mAuthTier) {
            case UserAccessToken_AuthenticatedState:
                getAuthenticatedToken(completionListener);
                break;
            default: {
                CommonContracts.ensureShouldNeverReachHere();
                completionListener.onFailure(getOperationFailure());
                break;
            }
        }
    }

    private void getAuthenticatedToken(final OperationListener<Token> listener) {
        Token authenticatedToken = getValidAuthenticatedUserAccessToken();
        // Null means no stored token, a token at another tier, or an empty value, as filtered in
        // getValidAuthenticatedUserAccessToken.
        if (authenticatedToken == null) {
            final OperationListener<Void> loginCompletionListener = new OperationListener<Void>() {
                @Override
                public void onSuccess(Void object) {
                    logger.debug("LoginOperation success");
                    // Login reports only Void, so the token store is read again to get the token
                    // that login produced.
                    Token authenticatedToken = getValidAuthenticatedUserAccessToken();
                    if (authenticatedToken != null) {
                        listener.onSuccess(authenticatedToken);
                    } else {
                        // Login succeeded but no valid token is stored; the caller still gets the
                        // standard failure.
                        CommonContracts.ensureShouldNeverReachHere();
                        listener.onFailure(getOperationFailure());
                    }
                }

                @Override
                public void onFailure(FailureMessage error) {
                    // The login error itself is dropped, and the listener gets the shared failure
                    // message instead.
                    listener.onFailure(getOperationFailure());
                }
            };

            // Get user to login
            Operation<Void> loginOperation =
                    AuthenticationOperationsFactory.newLoginOperation(mChallengePresenter);
            logger.debug("Executing LoginOperation");
            loginOperation.operate(loginCompletionListener);
        } else {
            listener.onSuccess(authenticatedToken);
        }
    }

    /**
     * Created once and reused, so repeated failures on this instance all report the same object.
     */
    private FailureMessage getOperationFailure() {
        if (mOperationFailure == null) {
            mOperationFailure =
                    new AuthClientMessage(AuthClientMessage.FailureCode.AUTH_FAILURE_USER_PREVIEW);
        }
        return mOperationFailure;
    }

    private Token getValidAuthenticatedUserAccessToken() {
        Token userAccessToken = null;

        switch (mAuthTier) {
            case UserAccessToken_AuthenticatedState:
                userAccessToken = AuthenticationTokens.getInstance().getUserAccessToken();
                break;
            default: {
                CommonContracts.ensureShouldNeverReachHere();
                break;
            }
        }

        // Example: a stored token at UserAccessToken_RememberedState, or one at the right tier
        // with an empty value, is treated as absent and forces a login.
        if (userAccessToken == null || userAccessToken.getAuthenticationTier() != mAuthTier
                || TextUtils.isEmpty(userAccessToken.getTokenValue())) {
            userAccessToken = null;
        }

        return userAccessToken;
    }
}
