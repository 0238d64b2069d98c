/*
 * Exchanges the stored id token for a proxy user access token through a form-encoded POST. It
 * reports the authenticated user tier but still authorizes with the proxy client id header. Its
 * parameters combine the parent's entries with the id token, remember-me flag, redirect uri, app,
 * device and risk data, all read from shared token, account and config state when the request is
 * built.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Used for exchanging strong id tokens for proxy user access tokens.
 */
public class ProxyUserAccessTokenOperation extends SecureServiceOperation<Token>
{
    public ProxyUserAccessTokenOperation() {
        super(Token.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
        return FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader();
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);

        // The id token is added only when one is stored and non-empty, so a request can go out
        // without it. The redirect uri added next must be non-empty or its contract check fails.
        SecurityOperation.setIdTokenInParams(params);
        // Always present, as the string "true" or "false".
        SecurityOperation.setRememberMeInParams(params);
        SecurityOperation.setRedirectUriInParams(params);
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        SecurityOperation.setRiskDataInParams(params);
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(headers);
        // The app info and remember-me helpers always write keys, so a map built by updateParams
        // is never empty here.
        CommonContracts.requireNonEmptyMap(params);

        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), path, headers, params);
    }

    @Override
    public String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/strong-id-token_for_proxy-user-access-token";
    }
}
