/*
 * Base class for authorization operations. Each static helper puts one value from shared config,
 * token, account or risk state into a request parameter map, and updateParams calls a fixed set of
 * these helpers. Unless a subclass overrides it, the header is the proxy client id authorization.
 * updateJsonParams reuses updateParams for JSON requests by copying the filled map into a JSON
 * object, and a pairing id is generated before risk data is read unless shouldGeneratePairingId
 * returns false.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the base/common settings for all the service operations requiring authorization and thus working with tokens/challenges
 */
public abstract class SecurityOperation<TResult extends DataObject> extends ServiceOperation<TResult>
{
    private static final DebugLogger L = DebugLogger.getLogger(SecurityOperation.class);
    /**
     * Parameter names sent to the server; they are protected so subclasses can write the same
     * keys.
     */
    protected static final String KEY_SecurityOperation_key_firstPartyClientId = "firstPartyClientId";
    protected static final String KEY_SecurityOperation_key_firstPartyClientAccessToken = "firstPartyClientAccessToken";
    protected static final String KEY_SecurityOperation_key_firstPartyUserAccessToken = "firstPartyUserAccessToken";
    protected static final String KEY_SecurityOperation_key_firstPartyRefreshToken = "firstPartyRefreshToken";
    protected static final String KEY_SecurityOperation_key_rememberMe = "rememberMe";
    protected static final String KEY_SecurityOperation_key_redirectUri = "redirectUri";
    protected static final String KEY_SecurityOperation_key_idToken = "idToken";
    protected static final String KEY_SecurityOperation_key_nonce = "nonce";
    protected static final String KEY_SecurityOperation_key_signature = "signature";

    protected SecurityOperation(Class<TResult> resultClass) {
        super(resultClass);
    }

    public static void setClientIdInParams (Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);
        // The contract check fails when no first party client id is configured, before anything is
        // put into the map.
        CommonContracts.requireNonEmptyString(FoundationPayPalCore.serviceConfig().getFirstPartyClientId());

        params.put(KEY_SecurityOperation_key_firstPartyClientId, FoundationPayPalCore.serviceConfig().getFirstPartyClientId());
    }

    public static void setClientAccessTokenInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        Token clientToken = AuthenticationTokens.getInstance().getClientAccessToken();
        // Each token helper writes a value only for a stored, valid token, so a missing or invalid
        // token leaves the key absent rather than empty.
        if (clientToken != null && clientToken.isValid()) {
            params.put(KEY_SecurityOperation_key_firstPartyClientAccessToken, clientToken.getTokenValue());
        }
    }

    public static void setUserAccessTokenInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        Token userToken = AuthenticationTokens.getInstance().getUserAccessToken();
        if (userToken != null && userToken.isValid()) {
            params.put(KEY_SecurityOperation_key_firstPartyUserAccessToken, userToken.getTokenValue());
        }
    }

    public static void setRefreshTokenInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        Token refreshToken = AuthenticationTokens.getInstance().getRefreshToken();
        if (refreshToken != null && refreshToken.isValid()) {
            params.put(KEY_SecurityOperation_key_firstPartyRefreshToken, refreshToken.getTokenValue());
        }
    }

    public static void setIdTokenInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        String firstPartyIdToken = AuthenticationTokens.getInstance().getIdToken();
        // Null and empty id tokens are both skipped.
        if (firstPartyIdToken != null && firstPartyIdToken.length() > 0) {
            params.put(KEY_SecurityOperation_key_idToken, firstPartyIdToken);
        }
    }

    public static void setRememberMeInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        // remember user only if kmli is true
        params.put(KEY_SecurityOperation_key_rememberMe, AccountState.getInstance().getKmliState() ? "true" : "false");
    }

    public static void setRedirectUriInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);
        CommonContracts.requireNonEmptyString(FoundationPayPalCore.serviceConfig().getRedirectUri());

        params.put(KEY_SecurityOperation_key_redirectUri, FoundationPayPalCore.serviceConfig().getRedirectUri());
    }

    public static void setAppInfoInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        // The key is always written, whatever value is returned.
        params.put("appInfo", FoundationServiceRequestHelper.params().getAppInfoParameterValue());
    }

    public static void setDeviceInfoInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        params.put("deviceInfo", FoundationServiceRequestHelper.params().getDeviceInfoParameterValue());
    }

    public static void setRiskDataInParams(Map<String, String> params)
    {
        CommonContracts.requireNonNull(params);

        JSONObject json = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        if (json != null) {
            try {
                // The bind scheme availability and enrollment are added to the device info JSON
                // before it is serialized, so riskData carries both along with the device info.
                json.put("bindSchemeAvailable", AuthBiometricHelper.getBindSchemeAvailable());
                json.put("bindSchemeEnrolled", AuthBiometricHelper.getBindSchemeEnrolled());
            } catch (JSONException e) {
                // If a put fails, the error is logged and riskData is still written with whichever
                // keys succeeded.
                L.logException(DebugLogger.LogLevel.ERROR, e, "Failed to get available /enrolled bind schemes");
            }

            params.put("riskData", json.toString());
        } else {
            // With no device info, riskData is left out and an error is logged.
            L.error("\n***\nNO RISK DATA; this is bad..\n***\n");
        }
    }

    @Override
    protected void updateHeaders(Map<String, String> map) {
        // Unless a subclass overrides this, every request authorizes with the proxy client id
        // header.
        map.putAll(FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader());
    }

    @Override
    public void updateParams(Map<String, String> params) {
        // The parent's parameters go in first, and the helpers below overwrite any entry with the
        // same key. The client id and redirect uri helpers require configured values.
        super.updateParams(params);

        CommonContracts.requireNonNull(params);

        setClientIdInParams(params);
        setRedirectUriInParams(params);
        setAppInfoInParams(params);
        setDeviceInfoInParams(params);

        // Runs before setRiskDataInParams, so the pairing id request is made before risk data is
        // read for this request.
        generateRiskPairingId();
        setRiskDataInParams(params);
    }

    protected void updateJsonParams(final JSONObject paramsJsonObject) {
        // A fresh map is filled through updateParams, so subclass overrides also apply to JSON
        // requests, and each call triggers pairing id generation again.
        Map<String, String> params = new HashMap<>();
        updateParams(params);

        Set<String> keys =  params.keySet();
        for(String key : keys) {
            try {
                // A value that cannot be put is logged and skipped, and the remaining keys are
                // still copied.
                paramsJsonObject.put(key, params.get(key));
            } catch(JSONException exception) {
                L.logException(DebugLogger.LogLevel.ERROR, exception);
            }
        }
    }

    /**
     * Subclasses override this to return false and skip pairing id generation.
     */
    protected boolean shouldGeneratePairingId(){
        return true;
    }

    /**
     * Call Dyson to generate pairing id
     */
    private void generateRiskPairingId(){
        if(shouldGeneratePairingId()) {
            FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson();
        }
    }

    /**
     * Maps each grant type to the string sent to the server, which getValue returns.
     */
    enum GrantType {
        ClientCredentials("client_credentials"),
        RefreshToken("refresh_token"),
        Password("password"),
        FidoBiometric("fido_password"),
        PartnerPin("pin_verified_by_partner"),
        TwoLa("auth_verification"),
        UniqueDeviceIdentifier("unique_device_identifier"),
        FuturePaymentConsent("third_party_consent"),
        RememberMe("set_remember_me"),
        BiometricFingerprint("biometric_fingerprint"),
        UserPreview("user_preview");

        private  String value;

        GrantType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
