/*
 * Exchanges the stored user preview bind token for a user access token using the UserPreview grant
 * type. The request gets a first-party client-id authorization header built from the signature and
 * nonce, plus the client id and the bind token as parameters. On success it checks that the token
 * is in the long-lived-session tier, hands the result to the base class, then fires an event. On
 * failure it reports the transaction's failure message straight to the listener.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

/**
 * An operation which obtains a user access token in the long lived session tier
 * using the user preview bind token, a nonce and its signature.
 */
public class UserPreviewAuthOperation extends UserAccessTokenOperation {
    /**
     * The bind token is sent under this parameter name.
     */
    private final static String KEY_UserPreviewLoginOperation_UserBindToken = "refreshToken";

    private final String mUserBindToken;
    private final String mNonce;
    private final String mSignature;

    /**
     * Creates and initialize an operation object according to given inputs.
     */
    public UserPreviewAuthOperation(String userBindToken, String nonce, String signature) {
        super(SecurityOperation.GrantType.UserPreview);
        // The bind token must be non-null and the nonce non-empty; the signature is not checked
        // here.
        CommonContracts.requireNonNull(userBindToken);
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireAny(thirdPartyOperationParams);

        this.mUserBindToken = userBindToken;
        this.mNonce = nonce;
        this.mSignature = signature;
    }

    // Overrides:

    @Override
    protected void updateHeaders(Map<String, String> modifiableHeaders) {
        // The base headers go in first, so the authorization header added by putAll replaces any
        // base header with the same key.
        super.updateHeaders(modifiableHeaders);

        // Add client id authorization header:
        Map<String,String> headersToAdd = FoundationServiceRequestHelper.headers().getFirstPartyClientIdAuthorizationHeader(mSignature, mNonce);
        modifiableHeaders.putAll(headersToAdd);
    }

    @Override
    public void updateParams(final Map<String, String> modifiableParams) {
        super.updateParams(modifiableParams);
        SecurityOperation.setClientIdInParams(modifiableParams);
        if(mUserBindToken != null) {
            modifiableParams.put(KEY_UserPreviewLoginOperation_UserBindToken, mUserBindToken);
        }
    }

    @Override
    protected void handleResult(TokenResult result, OperationListener listener) {
        CommonContracts.requireNonNull(result);
        CommonContracts.requireNonNull(listener);
        // The tier is checked before the base class processes the result, so a token in the wrong
        // tier is flagged first.
        DesignByContract.ensure(AuthenticationTier.UserAccessToken_LongLivedSession == (result.getFirstPartyUserAccessToken()).getAuthenticationTier(), "Token should be in UserAccessToken_LongLivedSession tier");
        super.handleResult(result, listener);
        // The event fires only after the base handling has returned.
        Events.trigger("EVENT_userPreviewAuthOperationTriggered");
    }

    @Override
    protected void handleTransactionFailure(DataTransaction transaction, OperationListener listener) {
        CommonContracts.requireNonNull(transaction);
        // Skips the base failure handling and reports whatever failure message the transaction
        // holds.
        listener.onFailure(transaction.getAnyFailureMessage());
    }

}
