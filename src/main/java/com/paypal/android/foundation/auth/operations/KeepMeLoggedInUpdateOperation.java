/*
 * Base class for the keep-me-logged-in requests. Subclasses choose the tier and the rememberMe
 * flag. This class builds a form-encoded POST to a fixed proxy-auth token endpoint, authorised
 * with the proxy client-id header. operate records the flag in AccountState and in
 * FoundationPayPalCore before handing off to the parent, so both stores change before the request
 * is sent.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

abstract class KeepMeLoggedInUpdateOperation<TResult extends DataObject> extends SecureServiceOperation<TResult> {
    public KeepMeLoggedInUpdateOperation(Class<TResult> resultClass) {
        super(resultClass);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/token";
    }

    /**
     * Re-declared abstract so that each subclass must choose its own tier.
     */
    @Override
    public abstract AuthenticationTier getTier();

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
        // The tier argument is ignored; every request of this kind uses the proxy client-id
        // header.
        return FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader();
    }

    @Override
    protected void updateParams(final Map<String, String> params) {
        super.updateParams(params);

        params.put("grantType", "set_remember_me");

        // Each SecurityOperation helper adds one group of fields: client id, client access token,
        // refresh token, ID token, remember-me flag, redirect URI, app info, device info and risk
        // data.
        SecurityOperation.setClientIdInParams(params);
        SecurityOperation.setClientAccessTokenInParams(params);
        SecurityOperation.setRefreshTokenInParams(params);
        SecurityOperation.setIdTokenInParams(params);
        SecurityOperation.setRememberMeInParams(params);
        SecurityOperation.setRedirectUriInParams(params);
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        SecurityOperation.setRiskDataInParams(params);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers,
                                                 Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireAny(headers);
        // Headers may be anything, but params must be non-empty because the form body is built
        // from them.
        CommonContracts.requireNonEmptyMap(params);

        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), endpoint, headers, params);
    }

    @Override
    public void operate(OperationListener<TResult> tResultOperationListener) {
        CommonContracts.requireAny(tResultOperationListener);
        // Both stores take the subclass's flag before super.operate runs, and nothing in this
        // class restores them if the request then fails.
        AccountState.getInstance().setKmliState(rememberMe());
        FoundationPayPalCore.setRememberMe(rememberMe());
        super.operate(tResultOperationListener);
    }

    /**
     * Returns the keep-me-logged-in value that operate stores and this request applies.
     */
    protected abstract boolean rememberMe();
}
