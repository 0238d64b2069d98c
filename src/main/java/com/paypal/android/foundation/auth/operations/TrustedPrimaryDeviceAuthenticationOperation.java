/*
 * Posts decision=true for one account action, identified by its doc ID, as a JSON body that
 * carries risk data, device info, the user bind token and an optional verification code. Every
 * value comes from the details object at construction, and the doc ID, nonce, signature and bind
 * token must be non-empty. The getEndpoint, updateHeaders and getDataRequestWithPath overrides
 * supply the path, headers and body, and the response class given to super is
 * AccountActionDecisionResult.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.auth.model.TrustedPrimaryDeviceAuthenticationDetails;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lib.android.paypal.com.magnessdk.MagnesSDK;

import org.json.JSONObject;

class TrustedPrimaryDeviceAuthenticationOperation
        extends ServiceOperation<AccountActionDecisionResult> {

    public static final String KEY_TrustedPrimaryDeviceAuthenticationOperation_verificationCode = "tpdVerificationCode";
    /**
     * Pairing ID passed to risk collection when the details carry no web fraudnet ID.
     */
    private static final String KEY_NO_WEB_PARING_ID = "NoWebFraudnetId";
    private static final DebugLogger logger =
            DebugLogger.getLogger(TrustedPrimaryDeviceAuthenticationOperation.class);
    private final String mDocId;
    private final String mUserBindToken;
    private final String mSignature;
    private final String mNonce;
    /**
     * May be null; the verification code key is added to the body only when this is set.
     */
    private final String mVerificationCode;
    /**
     * May be null or empty, and that decides which pairing ID setRiskDataInParams sends.
     */
    private final String mWebFraudnetId;

    //--------------------------------------------------------------------------------------------
    // Construction
    //--------------------------------------------------------------------------------------------
    protected TrustedPrimaryDeviceAuthenticationOperation(
            TrustedPrimaryDeviceAuthenticationDetails details) {
        super(AccountActionDecisionResult.class);
        CommonContracts.requireNonEmptyString(details.getDocId());
        CommonContracts.requireNonEmptyString(details.getNonce());
        CommonContracts.requireNonEmptyString(details.getSignature());
        CommonContracts.requireNonEmptyString(details.getUserBindToken());

        mDocId = details.getDocId();
        mUserBindToken = details.getUserBindToken();
        mSignature = details.getSignature();
        mNonce = details.getNonce();
        mVerificationCode = details.getVerificationCode();
        mWebFraudnetId = details.getWebFraudnetId();
    }

    @Override
    protected String getEndpoint() {
        // Example: doc ID "d1" gives /v1/mfsauth/proxy-auth/account-action/d1/decision.
        return String.format(Locale.US, "/v1/mfsauth/proxy-auth/account-action/%s/decision",
                mDocId);
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        // Adds an authorization header built from the signature and nonce; because the base
        // headers go in first, these entries replace any base header with the same name.
        headers.putAll(
                FoundationServiceRequestHelper.headers()
                        .getFirstPartyClientIdAuthorizationHeader(mSignature, mNonce));
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers,
                                                 Map<String, String> parameters) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // parameters is only checked, never used; the body is built entirely from this operation's
        // fields.
        CommonContracts.requireAny(parameters);

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("decision", Boolean.toString(true));
        setRiskDataInParams(jsonParams);
        SecurityOperation.setDeviceInfoInParams(jsonParams);
        jsonParams.put("userBindToken", mUserBindToken);
        if (mVerificationCode != null) {
            jsonParams.put(KEY_TrustedPrimaryDeviceAuthenticationOperation_verificationCode,
                    mVerificationCode);
        }

        // Every value goes in as a string, so decision is sent as "true" and not as a JSON
        // boolean.
        JSONObject jsonObject = new JSONObject(jsonParams);

        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers,
                jsonObject);
    }

    private void setRiskDataInParams(Map<String, String> parameters) {
        CommonContracts.requireNonNull(parameters);
        String deviceInfo = null;
        // With a web fraudnet ID, risk collection is paired with it; otherwise the fixed
        // KEY_NO_WEB_PARING_ID value is used. Both branches convert device info to a string only
        // when it is non-null.
        if (!TextUtils.isEmpty(mWebFraudnetId)) {
            Object info =
                    MagnesSDK.getInstance().collectAndSubmit(FoundationPayPalCore.risk().getContext(),
                            mWebFraudnetId, null).getDeviceInfo();
            deviceInfo = info != null ? info.toString() : null;
        } else {
            Object info =
                    MagnesSDK.getInstance().collectAndSubmit(FoundationPayPalCore.risk().getContext(),
                            KEY_NO_WEB_PARING_ID, null).getDeviceInfo();
            deviceInfo = info != null ? info.toString() : null;
        }

        if (deviceInfo != null) {
            parameters.put("riskData", deviceInfo);
        } else {
            // Without device info the request still goes out, just without a riskData key; the
            // only other effect is the error log.
            logger.error("\n***\nNO RISK DATA; this is bad..\n***\n");
        }
    }
}
