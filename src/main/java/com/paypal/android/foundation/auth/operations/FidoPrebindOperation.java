/*
 * Builds the authenticated POST request that starts a biometric bind by sending the chosen
 * protocol to the prebind endpoint. The constructor reads only the protocol from the
 * BiometricTransactionProvider and rejects null or empty values. The body also carries encoded
 * device and app info and, when available, encoded risk data. Unlike the bind request, it holds no
 * biometric message and no id token. The operation runs at the user-access-token tier and counts
 * as authenticated only while that token is valid.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.FidoPrebindResult;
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
 * Executes FIDO prebind service
 */
class FidoPrebindOperation extends SecureServiceOperation<FidoPrebindResult> {
    private final String        mBiometricProtocol;

    protected FidoPrebindOperation(BiometricTransactionProvider fidoResponseData) {
        super(FidoPrebindResult.class);

        // The provider is checked for null before getBiometricProtocol is called on it.
        CommonContracts.requireNonNull(fidoResponseData);

        this.mBiometricProtocol   = fidoResponseData.getBiometricProtocol();

        // The protocol must be present and non-empty because it is the only caller-supplied field
        // in the body.
        CommonContracts.requireNonNull(mBiometricProtocol);
        CommonContracts.requireNonEmptyString(mBiometricProtocol);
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
        // Authenticated only when the stored user access token passes Token.isValidToken.
        return Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);
        // The params map is not used; the POST body is built entirely by getRequestBody.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    private JSONObject getRequestBody() {
        // All values are strings; only device info, app info and risk data are encoded, and the
        // protocol goes in raw.
        HashMap<String, String> params = new HashMap<>();
        /// Add prebind protocol
        params.put("fidoProtocol", mBiometricProtocol);

        /// Add device info
        params.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));

        /// Add app info
        params.put("appInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));

        /// Add risk data
        JSONObject riskData = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // When the risk result has no device info, the riskData key is omitted instead of being
        // sent empty.
        if (riskData != null) {
            params.put("riskData", DataUtils.encodeString(riskData.toString()));
        }

        return new JSONObject(params);
    }

    @Override
    protected String getEndpoint() {
        // This is the prebind endpoint under the same proxy-auth base path as the bind endpoint.
        return "/v1/mfsauth/proxy-auth/fido_prebind";
    }
}
