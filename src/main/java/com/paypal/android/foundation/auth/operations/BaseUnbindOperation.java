package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Shared base for unbind operations. It posts form-encoded data to the proxy unbind endpoint and
 * needs a valid user access token; subclasses add the unbind type and the device data.
 */
abstract class BaseUnbindOperation extends SecureServiceOperation<Void> {

    protected BaseUnbindOperation(Class<Void> c) {
        super(c);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected boolean isAuthenticatedAtTier() {
        return Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier authenticationTier) {
        // Like bind, unbind is authorized by the proxy client id; the user token goes in the params.
        return FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader();
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        SecurityOperation.setUserAccessTokenInParams(params);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> parameters) {
        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), path, headers, parameters);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/token_to_unbind-user";
    }
}
