/*
 * Requests a proxy client access token by posting a form-encoded body to a fixed endpoint. The
 * authorization header is always the proxy client id header, whatever tier is passed in.
 * updateParams adds app, device and risk data to the parent's parameters, and
 * getDataRequestWithPath then builds the POST.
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
 * Used for fetching a proxy client access token.
 */
public class ProxyClientAccessTokenOperation extends SecureServiceOperation<Token>
{
    public ProxyClientAccessTokenOperation() {
        super(Token.class);
    }

    @Override
    public AuthenticationTier getTier() {
        // Reports no specific tier; getAuthorizationHeaderForTier below ignores its tier argument
        // in any case.
        return AuthenticationTier.Unknown;
    }

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
        return FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader();
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // The parent's parameters go in first, so the three entries added next overwrite any
        // parent entry with the same key.
        super.updateParams(params);

        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        SecurityOperation.setRiskDataInParams(params);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(headers);
        // setAppInfoInParams always writes a key, so a map filled by updateParams passes this
        // non-empty check.
        CommonContracts.requireNonEmptyMap(params);

        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), path, headers, params);
    }

    @Override
    public String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/for_proxy-client-access-token";
    }
}
