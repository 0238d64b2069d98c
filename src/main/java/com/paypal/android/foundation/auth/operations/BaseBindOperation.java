/*
 * Shared base for operations that bind the user for a token through the proxy-auth bind endpoint
 * and return a UserBindTokenResult. Every such operation runs at the authenticated
 * user-access-token tier. It counts as authenticated whenever the user access token held in
 * AuthenticationTokens is valid. Requests go out as form-url-encoded POSTs carrying the proxy
 * client id authorization header instead of a tier-specific token header. The key constants name
 * request parameters for subclasses to use.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

abstract class BaseBindOperation extends SecureServiceOperation<UserBindTokenResult> {
    protected static final String KEY_BIND_TYPE_KEY = "bindType";
    protected static final String KEY_PUBLIC_KEY = "publicKey";
    protected static final String KEY_RISK_DATA = "riskData";
    protected static final String KEY_BIND_SCHEME_ENROLLED_KEY = "bindSchemeEnrolled";
    protected static final String KEY_BIND_SCHEME_AVAILABLE_KEY = "bindSchemeAvailable";

    private static final DebugLogger logger = DebugLogger.getLogger(BaseBindOperation.class);

    protected BaseBindOperation(Class<UserBindTokenResult> c) {
        super(c);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    /**
     * No separate check is made beyond Token.isValidToken on the current user access token; a null
     * or invalid token means not authenticated.
     */
    @Override
    protected boolean isAuthenticatedAtTier() {
        return Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier authenticationTier) {
        // The tier argument is ignored; every bind request gets the same proxy client id header.
        return FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader();
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> parameters) {
        // Parameters always travel as a form-encoded POST body, whatever method the base operation
        // would otherwise pick.
        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), path, headers, parameters);
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Adds nothing to the base parameters; a subclass can override this to insert its bind
        // keys.
        super.updateParams(params);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/to_bind-user_for_token";
    }
}
