/*
 * Builds the request parameters for a partner wallet issuance call and decides whether that call's
 * token result can be used. The static factory checks both inputs, puts them under two fixed keys
 * and passes the map to the private constructor, which sets the inherited params field.
 * isValidTokenResult accepts a pending security challenge and otherwise requires a valid
 * transaction access token.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.HashMap;
import java.util.Map;

class PartnerWalletIssuanceOperationParams extends ThirdPartyOperationParams
{
    private static final DebugLogger L = DebugLogger.getLogger(PartnerWalletIssuanceOperationParams.class);

    private static final String KEY_PartnerIssuanceOperation_AuthorizationType_partnerName = "partnerName";
    private static final String KEY_PartnerIssuanceOperation_AuthorizationType_partnerWalletId = "partnerWalletId";

    static PartnerWalletIssuanceOperationParams createPartnerWalletIssuanceOperationParams(String partnerName, String partnerWalletId) {
        // Both values must be non-empty, and the map is built only after these checks.
        CommonContracts.requireNonEmptyString(partnerName);
        CommonContracts.requireNonEmptyString(partnerWalletId);

        Map<String, String> params = new HashMap<>();
        params.put(KEY_PartnerIssuanceOperation_AuthorizationType_partnerName, partnerName);
        params.put(KEY_PartnerIssuanceOperation_AuthorizationType_partnerWalletId, partnerWalletId);

        return new PartnerWalletIssuanceOperationParams(params);
    }

    private PartnerWalletIssuanceOperationParams(Map<String, String> params) {
        // Replaces the inherited params map with the one the factory built, so instances can only
        // be created through the factory.
        this.params = params;
    }

    @Override
    public boolean isValidTokenResult(final TokenResult loginResult) {
        CommonContracts.requireNonNull(loginResult);

        // if we have a ChallengeStep, we are not done yet
        if (loginResult.getSecurityChallenge() != null) {
            // A challenge means the flow goes on with another step, so the result is accepted
            // without checking any token.
            return true;
        }

        L.debug("[Partner Issuance] Received tokens for third party operation");
        // With no challenge, validity depends only on the transaction access token. For example, a
        // result with no challenge and an invalid token returns false.
        boolean isTokenValid =  Token.isValidToken(loginResult
            .getEcTransactionAccessToken());
        L.debug("[Partner Issuance] Is third party token valid: %s", isTokenValid);

        return isTokenValid;
    }
}
