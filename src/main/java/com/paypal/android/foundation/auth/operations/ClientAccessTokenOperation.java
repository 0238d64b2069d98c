/*
 * Requests the client access token using the client credentials grant. The base operation supplies
 * the common params, and this class then sets the grant type and sends everything as a
 * form-encoded POST. After the response, validity is judged from the token held in the
 * AuthenticationTokens singleton, not from fields of the TokenResult itself.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Map;

/**
 * Gets the first-party client access token with the client credentials grant. The token result's
 * tokens are stored by the base operation; the result counts as valid once a valid client access
 * token is stored.
 */
public class ClientAccessTokenOperation extends TokenOperation {
    private static final DebugLogger logger = DebugLogger.getLogger(ClientAccessTokenOperation.class);

    public ClientAccessTokenOperation() {
        super();
    }

    @Override
    public void updateParams(Map<String, String> params) {
        // Params must be non-null before the base class adds its entries.
        CommonContracts.requireNonNull(params);
        super.updateParams(params);
        // Put after the super call, so under the Map contract this grantType replaces any value
        // the base may have set for the same key.
        params.put("grantType", SecurityOperation.GrantType.ClientCredentials.getValue());
    }

    @Override
    protected boolean isValidTokenResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);
        // Reads the stored token rather than the tokenResult argument, so this check depends on
        // the base having saved the result's tokens first.
        boolean isValid = Token.isValidToken(AuthenticationTokens.getInstance().getClientAccessToken());
        if (!isValid) {
            // Logs at error level when the stored client access token is not valid.
            logger.error("invalid clientAccessToken: %s", AuthenticationTokens.getInstance().getClientAccessToken());
        }
        return isValid;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        // Path, headers and params must all be non-empty before a request is built; the params at
        // least contain the grant type set above.
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireNonEmptyMap(params);
        // Sends the params form-url-encoded in a POST to the given path.
        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), path, headers, params);
    }
}
