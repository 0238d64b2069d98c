/*
 * Builds the authenticated POST request that sends a completed biometric bind response to the
 * server. The constructor takes the protocol and the biometric message from a
 * BiometricTransactionProvider and rejects null or empty values at once. getEndpoint and
 * getDataRequestWithPath supply the path and the request. Its JSON body combines those two values
 * with encoded device and app info, optional risk data and an id token. The operation runs at the
 * user-access-token tier and counts as authenticated only while that token is valid.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.FidoBindResult;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Executes FIDO bind service
 */
class FidoBindOperation extends SecureServiceOperation<FidoBindResult> {
    private final String        mBiometricProtocol;
    private final String        mFidoResponse;

    protected FidoBindOperation(BiometricTransactionProvider fidoResponseData) {
        super(FidoBindResult.class);

        // The provider is checked before its getters are called, so a missing provider fails at
        // construction rather than when the request is built.
        CommonContracts.requireNonNull(fidoResponseData);

        this.mBiometricProtocol   = fidoResponseData.getBiometricProtocol();
        this.mFidoResponse        = fidoResponseData.getBiometricMessage();

        // The protocol and the message must both be non-null and non-empty, because getRequestBody
        // sends them as-is under fidoProtocol and fidoResponse.
        CommonContracts.requireNonNull(mBiometricProtocol);
        CommonContracts.requireNonEmptyString(mBiometricProtocol);

        CommonContracts.requireNonNull(mFidoResponse);
        CommonContracts.requireNonEmptyString(mFidoResponse);
    }

    /**
     * Gets the Authentication tier of this Operation.
     *
     * @return - an Authentication tier.
     */
    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    /**
     * Checks whether the client is authenticated or not
     *
     * @return - <CODE>true</CODE> if the client is authenticated, <CODE>false</CODE> otherwise.
     */
    @Override
    protected boolean isAuthenticatedAtTier() {
        // True only when the stored user access token passes Token.isValidToken, matching the tier
        // returned above.
        return Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        // The params map is not used; the body comes from getRequestBody and is sent with the
        // given headers.
        CommonContracts.requireAny(params);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    private JSONObject getRequestBody() {
        // Every value is a string; device info, app info and risk data pass through
        // DataUtils.encodeString, while the protocol and message go in unchanged.
        HashMap<String, String> params = new HashMap<>();
        /// Add protocol
        params.put("fidoProtocol", mBiometricProtocol);

        /// Add fido response
        params.put("fidoResponse", mFidoResponse);

        /// Add device info
        params.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));

        /// Add app info
        params.put("appInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));

        /// Add risk data
        JSONObject riskData = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // Risk data is optional: when the current risk result has no device info, the riskData key
        // is left out.
        if (riskData != null) {
            params.put("riskData", DataUtils.encodeString(riskData.toString()));
        }

        // SecurityOperation writes the id token into this same map, so this call must come before
        // the map is turned into JSON.
        SecurityOperation.setIdTokenInParams(params);

        // Each map entry becomes a string field of the POST body.
        return new JSONObject(params);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/fido_bind";
    }
}
