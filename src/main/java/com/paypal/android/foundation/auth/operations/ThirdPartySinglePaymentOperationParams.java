/*
 * Builds the request parameters for the three single-payment token flows and decides whether a
 * returned TokenResult carries the token that flow needs. Each static factory fills a fresh map
 * with its own keys, and the private constructor adds the shared authorization type and records
 * the Type. isValidTokenResult then checks the third-party token and scopes for mSDK, or the
 * transaction access token for AriesWeb and Mec. The factory passes the same Type on to the proxy
 * operation, so completion reads the field that was validated.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to encapsulate the parameters for ThirdPartySinglePaymentOperation
 */
class ThirdPartySinglePaymentOperationParams extends ThirdPartyOperationParams {
    static final String KEY_ThirdPartySinglePaymentOperation_AuthorizationType_token = "token";
    // parameter keys.
    static final String KEY_ThirdPartySinglePaymentOperation_ecTransactionId = "ecTransactionId";
    static final String KEY_ThirdPartySinglePaymentOperation_ecViewURL = "ecViewUrl";
    // parameter predefined values.
    static final String KEY_ThirdPartySinglePaymentOperation_ClientChannel_ecTransaction = "ecTransaction";
    static final String KEY_ThirdPartySinglePaymentOperation_ClientChannel_ecMobileNative = "ecMobileNative";
    private static final DebugLogger logger = DebugLogger.getLogger(ThirdPartySinglePaymentOperationParams.class);

    private Type type;

    /**
     * mSDK comes from a client ID and scopes, Mec from a transaction ID, and AriesWeb from a view
     * URL.
     */
    enum Type {
        mSDK,
        AriesWeb,
        Mec
    }

    // MARK: - Public API
    static ThirdPartySinglePaymentOperationParams createSinglePaymentNativeOperation(String clientId,
                                                                                     String scopes) {
        CommonContracts.requireNonEmptyString(clientId);
        CommonContracts.requireNonEmptyString(scopes);

        Map<String, String> params = new HashMap<>();
        params.put("thirdPartyClientId", clientId);
        params.put("thirdPartyScopes", scopes);
        // Example: ("abc", "scopeA") yields thirdPartyClientId=abc and thirdPartyScopes=scopeA,
        // and the constructor then adds thirdPartyAuthorizationType=token.
        return new ThirdPartySinglePaymentOperationParams(params, Type.mSDK);
    }

    static ThirdPartySinglePaymentOperationParams createSinglePaymentWebOperation(String ecTransactionId) {
        CommonContracts.requireNonEmptyString(ecTransactionId);

        Map<String, String> params = new HashMap<>();
        params.put(KEY_ThirdPartySinglePaymentOperation_ecTransactionId, ecTransactionId);
        // The web flow uses the ecTransaction channel; the view-URL overload below uses
        // ecMobileNative instead.
        params.put("clientChannel", KEY_ThirdPartySinglePaymentOperation_ClientChannel_ecTransaction);
        return new ThirdPartySinglePaymentOperationParams(params, Type.Mec);
    }

    /**
     * Shares its name with the client-ID overload but takes one argument, and it produces the
     * AriesWeb type, not mSDK.
     */
    static ThirdPartySinglePaymentOperationParams createSinglePaymentNativeOperation(String ecViewUrl) {
        CommonContracts.requireNonEmptyString(ecViewUrl);

        Map<String, String> params = new HashMap<>();
        params.put(KEY_ThirdPartySinglePaymentOperation_ecViewURL, ecViewUrl);
        params.put("clientChannel", KEY_ThirdPartySinglePaymentOperation_ClientChannel_ecMobileNative);
        return new ThirdPartySinglePaymentOperationParams(params, Type.AriesWeb);
    }

    // MARK: - Protected API
    private ThirdPartySinglePaymentOperationParams(Map<String, String> params, Type type) {
        super();
        CommonContracts.requireNonNull(type);
        // Keeps the caller's map instead of copying it, so the put below lands in the map the
        // factory built; each factory passes a new HashMap.
        this.params = params;
        this.params.put(
                "thirdPartyAuthorizationType",
                KEY_ThirdPartySinglePaymentOperation_AuthorizationType_token
        );
        this.type = type;
    }

    // MARK: - Protected API (ThirdPartyOperationParams overrides)
    @Override
    public boolean isValidTokenResult(TokenResult tokenResult) {
        // A result that holds a security challenge is accepted before any token is checked,
        // whatever the type.
        if (tokenResult.getSecurityChallenge() != null) {
            return true;
        }
        logger.debug("[Third Party] Received tokens for third party operation, type: %s",
                this.type);
        boolean isValid;
        switch (this.type) {
            case mSDK:
                logger.debug("[Third Party] ThirdPartyToken: %s, ThirdPartyScopes: %s",
                        tokenResult.getThirdPartyToken(), tokenResult.getThirdPartyScopes());
                // mSDK needs both a valid third-party token and non-empty scopes; a valid token
                // with empty scopes is rejected.
                isValid = Token.isValidToken(tokenResult.getThirdPartyToken())
                        && !TextUtils.isEmpty(tokenResult.getThirdPartyScopes());
                break;
            case AriesWeb:
            case Mec:
                logger.debug("[Third Party] EcTransactionAccessToken: %s",
                        tokenResult.getEcTransactionAccessToken());
                // Both transaction types need only the transaction access token; scopes are not
                // checked.
                isValid = Token.isValidToken(tokenResult.getEcTransactionAccessToken());
                break;
            default:
                // unrecognised type
                CommonContracts.requireShouldNeverReachHere();
                isValid = false;
                break;
        }
        logger.debug("[Third Party] Is third party token valid: %s", isValid);
        return isValid;
    }

    public Type getType() {
        return type;
    }
}
