/*
 * Builds the pre-unbind request that opens the removal of a UAF biometric registration. The
 * constructor accepts only the "uaf" protocol and flags any other value as a contract violation.
 * The request authorizes with the proxy client id header, not a user access token. Its JSON body
 * holds the protocol, encoded device and app info, and optional encoded risk data, all under the
 * key constants declared here.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.FidoPreUnbindResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Executes FIDO pre-unbind service
 */
public class FidoPreunbindOperation extends ServiceOperation<FidoPreUnbindResult> {
    /**
     * These four key strings are also used by FidoUnbindOperation, which sends the same fields
     * plus its own.
     */
    private static final String KEY_FidoUnbindOperation_key_appInfo = "appInfo";
    private static final String KEY_FidoUnbindOperation_key_deviceInfo = "deviceInfo";
    private static final String KEY_FidoUnbindOperation_key_fidoProtocol = "fidoProtocol";
    private static final String KEY_FidoUnbindOperation_key_riskData = "riskData";
    private static final DebugLogger logger = DebugLogger.getLogger(FidoPreunbindOperation.class);


    private final String mBiometricProtocol;

    /// constructors
    protected FidoPreunbindOperation(BiometricTransactionProvider fidoResponseData) {
        super(FidoPreUnbindResult.class);

        CommonContracts.requireNonNull(fidoResponseData);

        this.mBiometricProtocol = fidoResponseData.getBiometricProtocol();

        // Any protocol other than "uaf", including null, is treated as a contract violation during
        // construction.
        if (!"uaf".equals(mBiometricProtocol)) {
            CommonContracts.ensureShouldNeverReachHere();
            logger.debug("Preunbind Operation should never be called with protocol: %s", mBiometricProtocol);
        }
        // This check comes after the "uaf" comparison, so an accepted protocol is always the
        // non-empty value "uaf".
        CommonContracts.requireNonEmptyString(mBiometricProtocol);
    }

    /// Public and protected methods
    @Override
    protected String getEndpoint() {
        // String.format with no arguments returns the path unchanged.
        return String.format("/v1/mfsauth/proxy-auth/fido_pre_unbind");
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        // The proxy client id authorization and the JSON content type are added to the caller's
        // headers map in place.
        headers.putAll(FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader());
        DataRequest.addApplicationJsonContentTypeInHeader(headers);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        // The params map is not used; the POST body comes entirely from getRequestBody.
        CommonContracts.requireAny(params);
        return DataRequest
                .createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    /// Private methods
    private JSONObject getRequestBody() {
        // Each value is a string; the protocol goes in raw, while device info, app info and risk
        // data are encoded with DataUtils.encodeString.
        HashMap<String, String> params = new HashMap<>();
        /// Add protocol
        params.put(KEY_FidoUnbindOperation_key_fidoProtocol, mBiometricProtocol);

        /// Add device info
        params.put(KEY_FidoUnbindOperation_key_deviceInfo, DataUtils
                .encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));

        /// Add app info
        params.put(KEY_FidoUnbindOperation_key_appInfo, DataUtils
                .encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));

        /// Add risk data
        JSONObject riskData = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // Risk data is sent only when the current risk result supplies device info; otherwise the
        // riskData key is absent.
        if (riskData != null) {
            params.put(KEY_FidoUnbindOperation_key_riskData, DataUtils.encodeString(riskData.toString()));
        }
        return new JSONObject(params);
    }

}
