/*
 * Requests a future-payment consent grant as a user-access-token operation. The constructor fixes
 * the grant type and stores a challenge referral, a nonce and third-party params. updateParams
 * adds the referral and nonce on top of the parent's parameters, and getSanitizationKeys lists the
 * referral for sanitizing. A token result is valid only when it carries both a third-party code
 * and third-party scopes. Security failures go to the parent's handling; any other failure is
 * passed straight to the listener.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type Future payment consent operation.
 */
class FuturePaymentConsentOperation extends UserAccessTokenOperation {
    private static DebugLogger logger = DebugLogger.getLogger(FuturePaymentConsentOperation.class);

    /**
     * Shared by updateParams and getSanitizationKeys, so the parameter written and the key listed
     * for sanitization always have the same name.
     */
    private static final String KEY_CHALLENGE_REFERRAL = "challengeReferral";

    private final String challengeReferral;
    private final String nonce;


    /**
     * Instantiates a new Future payment consent operation.
     *
     * @param challengeReferral      the challenge referral
     * @param nonce                  the nonce
     * @param thirdPartyOperationParams the third party operation params
     */
    public FuturePaymentConsentOperation(final String challengeReferral, final String nonce,
                                         final ThirdPartyFuturePaymentOperationParams thirdPartyOperationParams) {
        super(SecurityOperation.GrantType.FuturePaymentConsent);
        // An empty referral or nonce, or null params, is rejected before any field is assigned.
        CommonContracts.requireNonEmptyString(challengeReferral);
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireNonNull(thirdPartyOperationParams);

        this.challengeReferral = challengeReferral;
        this.nonce = nonce;
        // thirdPartyOperationParams is not declared in this class; it is a field of the parent
        // chain that this constructor fills.
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    /**
     * Update params.
     *
     * @param params the params
     */
    @Override
    public void updateParams(final Map<String, String> params) {
        // Parent parameters go in first, so the "challengeReferral" and "nonce" entries written
        // below replace any same-named entries the parent added.
        super.updateParams(params);

        if (null != challengeReferral) {
            params.put(KEY_CHALLENGE_REFERRAL, challengeReferral);
        }
        if (null != nonce) {
            params.put("nonce", nonce);
        }
    }

    @Override
    protected List<String> getSanitizationKeys() {
        // Builds a new list from the parent's keys instead of appending to the returned list; for
        // example, parent keys [a, b] give [a, b, challengeReferral].
        List<String> sanitizationKeys = new ArrayList<>();
        sanitizationKeys.addAll(super.getSanitizationKeys());
        sanitizationKeys.add(KEY_CHALLENGE_REFERRAL);
        return sanitizationKeys;
    }

    @Override
    protected boolean isValidTokenResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);
        // Both third-party fields must be present, so a result with a code but null scopes is
        // rejected.
        return tokenResult.getThirdPartyCode() != null && tokenResult.getThirdPartyScopes() != null;
    }

    @Override
    protected void handleTransactionFailure(DataTransaction dataTransaction,
                                            OperationListener<TokenResult> listener) {
        FailureMessage failureMessage = dataTransaction.getAnyFailureMessage();
        // Only a SecurityFailureMessage goes to the parent; any other type, and also a null
        // message, takes the else branch and is passed to onFailure as is.
        if (failureMessage instanceof SecurityFailureMessage) {
            logger.debug("Received FailureMessage which is a SecurityFailureMessage and hence will be handled by UserAccessTokenOperation");
            super.handleTransactionFailure(dataTransaction, listener);
        } else {
            logger.debug("Received FailureMessage and failing current operation with that failure message");
            listener.onFailure(failureMessage);
        }
    }
}
