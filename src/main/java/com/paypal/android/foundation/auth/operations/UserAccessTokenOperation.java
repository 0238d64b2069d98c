/*
 * Builds the form-encoded POST that requests a user access token and interprets its response. The
 * constructors fix the grant type, either directly or from the credential type. updateParams then
 * fills the request parameters in a fixed order, and the third-party parameters are merged last.
 * When a successful result carries a security challenge, or when the transaction fails, a
 * SecurityChallenge is completed with its nonce and failure message and passed to handleChallenge.
 * handleChallenge asks AuthenticationChallengeManager to run it at a tier chosen from the
 * challenge type or the grant type, while a result without a challenge goes to the superclass.
 * grantType, credentials, refreshToken and mAdsChallengeId are shared by parameter building,
 * result validation and tier selection.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.AccountCredentialsSecurityMetadata;
import com.paypal.android.foundation.auth.AuthDeveloperConfigState;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.BoundedAttestationData;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * UserAccessTokenOperation gets a user access token for the user, using the specified grant type
 * and other input parameters to control the security flow and retrieve tokens for the user.
 */
public class UserAccessTokenOperation extends TokenOperation {
    // Constants for mapping parameter names to MFS parameter names
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PIN = "pin";
    private static final String KEY_FIDO_OSTP = "fidoOstp";
    private static final String KEY_FIDO_UAF = "fidoUaf";
    private static final String KEY_PRIMARY_EMAIL = "primaryEmail";
    /**
     * Unlike most keys above, this one is not returned by getSanitizationKeys.
     */
    private static final String KEY_ADS_CREATE_PAGE_DATA = "adsCreatePageData";
    private static DebugLogger logger = DebugLogger.getLogger(UserAccessTokenOperation.class);
    private static DebugLogger diagnosticLogger = DebugLogger.getLogger(UserAccessTokenOperation.class);
    /**
     * When non-null, this turns off pairing id generation and adds the tracking header if the
     * opt-out state is set. Its params also replace same-named request params, and it alone
     * decides token-result validity.
     */
    protected ThirdPartyOperationParams thirdPartyOperationParams;
    /**
     * Set by the constructors, either directly or through updateGrantTypeBasedOnCredentials; the
     * no-argument constructor leaves it null.
     */
    private SecurityOperation.GrantType grantType;
    private AccountCredentials credentials;
    private Token refreshToken;
    /**
     * Sent only when non-empty; setAdsChallengeId rejects empty values.
     */
    private String mAdsChallengeId;
    private String mAuthNonce;

    /**
     * Leaves every field unset, including grantType.
     */
    protected UserAccessTokenOperation() {
    }

    protected UserAccessTokenOperation(SecurityOperation.GrantType grantType) {
        CommonContracts.requireNonNull(grantType);
        this.grantType = grantType;
    }

    /**
     * Used for the unique-device-identifier flow. A failure in this mode flags the challenge as a
     * failed third-party operation in handleTransactionFailure.
     */
    protected UserAccessTokenOperation(ThirdPartyOperationParams thirdPartyOperationParams) {
        CommonContracts.requireNonNull(thirdPartyOperationParams);
        this.grantType = SecurityOperation.GrantType.UniqueDeviceIdentifier;
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    /**
     * The grant type comes from the credential type. The third-party params may be null here,
     * which keeps pairing id generation on and leaves token validation to this class.
     */
    public UserAccessTokenOperation(AccountCredentials credentials, ThirdPartyOperationParams thirdPartyOperationParams) {
        CommonContracts.requireNonNull(credentials);
        setCredentials(credentials);
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    /**
     * Constructor to get the user access token using the refresh token grant type. The refresh token
     * is used to refresh an access token that has expired.
     */
    public UserAccessTokenOperation(Token refreshToken) {
        // Delegating first sets grantType to RefreshToken, so updateParamsBasedOnGrantType later
        // sends this token as firstPartyRefreshToken.
        this(SecurityOperation.GrantType.RefreshToken);
        CommonContracts.requireNonNull(refreshToken);
        this.refreshToken = refreshToken;
    }

    /**
     * Constructor based on account credentials.
     */
    public UserAccessTokenOperation(AccountCredentials credentials) {
        CommonContracts.requireNonNull(credentials);
        setCredentials(credentials);
    }

    @Override
    protected boolean shouldGeneratePairingId() {
        // Pairing ids are generated only when no third-party params were given.
        return thirdPartyOperationParams == null ? true : false;
    }

    private void setCredentials(AccountCredentials credentials) {
        this.credentials = credentials;
        // Keeps grantType in step with the credential type; for example, EMAIL_PASSWORD
        // credentials yield the Password grant.
        updateGrantTypeBasedOnCredentials(credentials);
    }

    public ThirdPartyOperationParams getThirdPartyOperationParams() {
        return thirdPartyOperationParams;
    }

    /**
     * Helper function to set grant type based on credential type.
     *
     * @param credentials
     */
    private void updateGrantTypeBasedOnCredentials(AccountCredentials credentials) {
        // The phone and email variants all share the Password grant. An unknown type is logged and
        // reported through the never-reach contract, leaving grantType as it was if execution
        // continues.
        switch (credentials.getType()) {
            case PHONE_PIN:
            case PHONE_PASSWORD:
            case EMAIL_PASSWORD:
                grantType = SecurityOperation.GrantType.Password;
                break;
            case FIDO_BIOMETRIC:
                grantType = SecurityOperation.GrantType.FidoBiometric;
                break;
            case PARTNER_PIN:
                grantType = SecurityOperation.GrantType.PartnerPin;
                break;
            case NATIVE_BIOMETRIC:
                grantType = SecurityOperation.GrantType.BiometricFingerprint;
                break;
            default:
                diagnosticLogger.error("unrecognized credential type: %s", credentials.getType());
                CommonContracts.requireShouldNeverReachHere();
                break;
        }
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        // The tracking header is added only for third-party requests while the account's
        // KmliOptOut state is set.
        if (thirdPartyOperationParams != null && AccountState.getInstance().getKmliOptOutState()) {
            headers.putAll(FoundationServiceRequestHelper.headers().getXFptiHeader());
        }
        // Test headers are added only in debuggable builds. The checks run in order and at most
        // one header is set, so forcing captcha on ADS wins over the other two flags.
        if (FoundationCore.appInfo().isDebuggable()) {
            //add test header if require
            if (AuthDeveloperConfigState.getInstance().isforceCaptchaOnAds()) {
                headers.put("TEST_DATA", "{\"captcha_request\":\"ads\"}");
            } else if (AuthDeveloperConfigState.getInstance().isForceCaptchaOnAdaptiveToken()) {
                headers.put("TEST_DATA", "{\"captcha_request\":\"adaptive_token\"}");
            } else if (AuthDeveloperConfigState.getInstance().isThrowCaptchaIfADSFailedCheck()) {
                headers.put("TEST_DATA", "{\"honor_ads_validation\":\"true\"}");
            }
        }
    }

    @Override
    public void updateParams(Map<String, String> params) {
        // Order matters because later puts overwrite earlier keys. The checksum step runs after
        // the ADS id and attestation result are added, and before the adaptive token, credential
        // fields, primary email and ADS page data. Third-party params go last so they win any key
        // clash.
        CommonContracts.requireNonNull(params);
        super.updateParams(params);
        setClientAccessTokenInParams(params);
        setIdTokenInParams(params);
        setRememberMeInParams(params);
        setRefreshTokenInParams(params);
        addAdsChallengeIdInParams(params);
        // Attestation data is popped only for Password grants, so other grants leave the
        // assessor's stored data alone.
        if (SecurityOperation.GrantType.Password.equals(grantType)) {
            addAttestationResult(params);
        }
        ChecksumUtil.addMfsAuthCheckSumInParams(grantType, credentials, params);
        if (SecurityOperation.GrantType.Password.equals(grantType)) {
            setAdaptiveTokenInParams(params);
        }
        updateParamsBasedOnGrantType(params);
        setPrimaryEmailInParams(params);
        updateParamsWithAdsLoaderData(params);
        if (thirdPartyOperationParams != null) {
            params.putAll(thirdPartyOperationParams.getParams());
        }
    }

    /**
     * Helper function to update params based on the grant type.
     *
     * @param params
     */
    private void updateParamsBasedOnGrantType(Map<String, String> params) {
        // Besides choosing the branch below, the grant is sent as the grantType param using its
        // getValue form.
        CommonContracts.ensureNonNull(grantType);
        params.put("grantType", grantType.getValue());
        switch (grantType) {
            case Password:
            case FidoBiometric:
            case PartnerPin:
            case BiometricFingerprint: {
                // Credential grants need complete credentials; missing or incomplete ones hit the
                // never-reach contract and add no credential params.
                if (credentials == null || !credentials.isComplete()) {
                    CommonContracts.requireShouldNeverReachHere();
                    break;
                }
                switch (credentials.getType()) {
                    case PHONE_PIN:
                        params.put(KEY_COUNTRY_CODE, credentials.getCountryCode());
                        params.put(KEY_PHONE, credentials.getPhone());
                        params.put(KEY_PIN, credentials.getPin());
                        break;
                    case PHONE_PASSWORD:
                        // phone - password
                        params.put(KEY_PHONE, credentials.getPhone().replaceAll("-", ""));
                        params.put(KEY_PASSWORD, credentials.getPassword());
                        break;
                    case EMAIL_PASSWORD:
                        // email - password
                        params.put(KEY_EMAIL, credentials.getUsername());
                        params.put(KEY_PASSWORD, credentials.getPassword());
                        break;
                    case FIDO_BIOMETRIC:
                        // The param name depends on the biometric protocol: ostp maps to fidoOstp
                        // and uaf maps to fidoUaf.
                        params.put(getMfsRequestParamFidoKey(credentials.getBiometricProtocol()), credentials.getBiometricMessage());
                        break;
                    case PARTNER_PIN:
                        params.put("partnerAppName", credentials.getPartnerName());
                        params.put("credentialsVerifiedByPartner", credentials.getPartnerCredential());
                        break;
                    case NATIVE_BIOMETRIC:
                        params.put("userBindToken", credentials.getUserBindToken());
                        break;
                    default:
                        diagnosticLogger.error("unrecognized credential type: %s", credentials.getType());
                        CommonContracts.requireShouldNeverReachHere();
                        break;
                }
            }

            break;
            case RefreshToken: {
                // A null refreshToken can only come from the protected grant-type constructor; in
                // that case the param is simply omitted.
                if (refreshToken != null) {
                    params.put("firstPartyRefreshToken", refreshToken.getTokenValue());
                }
            }
            break;
            default:
                // not updating params for unsupported grant types
                break;
        }
    }

    @Override
    protected List<String> getSanitizationKeys() {
        // Covers the email, password, country code, phone, PIN and FIDO credential keys, plus the
        // client access, refresh and id token params and the primary email.
        return Arrays.asList(KEY_EMAIL,
                KEY_PASSWORD,
                KEY_COUNTRY_CODE,
                KEY_PHONE,
                KEY_PIN,
                KEY_FIDO_OSTP,
                KEY_FIDO_UAF,
                "firstPartyClientAccessToken",
                "firstPartyRefreshToken",
                "idToken",
                KEY_PRIMARY_EMAIL);
    }

    private String getMfsRequestParamFidoKey(String biometricProtocol) {
        // Only exactly "ostp" or "uaf" (case-sensitive) match; any other protocol goes to the
        // never-reach branch and yields null.
        CommonContracts.ensureNonEmptyString(biometricProtocol);
        String fidoKey = null;
        if ("ostp".equals(biometricProtocol)) {
            fidoKey = KEY_FIDO_OSTP;
        } else if ("uaf".equals(biometricProtocol)) {
            fidoKey = KEY_FIDO_UAF;
        } else {
            CommonContracts.requireShouldNeverReachHere();
            diagnosticLogger.debug("should never reach here! invalid biometric protocol error");
        }
        return fidoKey;
    }

    @Override
    protected boolean isValidTokenResult(TokenResult result) {
        CommonContracts.requireNonNull(result);
        boolean isValidResult;
        // For these grants, the result is valid when a valid user access token is already stored
        // or the response carries a nonce, which handleResult attaches to a returned challenge.
        // RememberMe always passes, and every other grant fails.
        if (SecurityOperation.GrantType.RefreshToken.equals(grantType)
                || SecurityOperation.GrantType.Password.equals(grantType)
                || SecurityOperation.GrantType.UserPreview.equals(grantType)
                || SecurityOperation.GrantType.FidoBiometric.equals(grantType)
                || SecurityOperation.GrantType.PartnerPin.equals(grantType)
                || SecurityOperation.GrantType.TwoLa.equals(grantType)
                || SecurityOperation.GrantType.BiometricFingerprint.equals(grantType)
                || SecurityOperation.GrantType.UserPreview.equals(grantType)) {
            isValidResult = Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken()) || result.getNonce() != null;
            if (!isValidResult) {
                diagnosticLogger.error("invalid userAccessToken: %s; nonce: %s", AuthenticationTokens.getInstance().getUserAccessToken(), result.getNonce());
            }
        } else if (SecurityOperation.GrantType.RememberMe.equals(grantType)) {
            isValidResult = true;
        } else {
            isValidResult = false;
        }

        // When third-party params are present, they alone decide validity; the value computed
        // above only affects the error log.
        if (thirdPartyOperationParams != null) {
            return thirdPartyOperationParams.isValidTokenResult(result);
        }
        return isValidResult;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String servicePath, Map<String, String> params, Map<String, String> header) {
        // All three inputs must be non-empty; the request is a form-url-encoded POST to the given
        // path.
        CommonContracts.requireNonEmptyString(servicePath);
        CommonContracts.requireNonEmptyMap(params);
        CommonContracts.requireNonEmptyMap(header);
        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(),
                servicePath,
                params, header);
    }

    @Override
    protected void handleResult(TokenResult result, OperationListener listener) {
        SecurityChallenge securityChallenge = result.getSecurityChallenge();
        // A challenge in a successful result is completed before being handed on: it gets the
        // response nonce and, if it asks for them, a referral or a partial access token.
        if (securityChallenge != null) {
            // we need to add the nonce for the user to verify
            // the corresponding challenge for it
            String nonce = result.getNonce();
            CommonContracts.ensureNonNull(nonce);
            securityChallenge.setNonce(nonce);
            // copy more fields into the security challenge object,
            // e.g. the challenge referral or the partial access token
            if (securityChallenge.needsChallengeReferral()) {
                CommonContracts.requireNonNull(result);
                // The casts rely on only ConsentChallenge reporting needsChallengeReferral and
                // only UriChallenge reporting needsPartialAccessToken.
                ConsentChallenge consentChallenge = (ConsentChallenge) securityChallenge;
                consentChallenge.setChallengeReferral(result.getChallengeReferral());
                CommonContracts.ensureNonEmptyString(consentChallenge.getChallengeReferral());
            }

            if (securityChallenge.needsPartialAccessToken()) {
                CommonContracts.requireNonNull(result);
                UriChallenge uriChallenge = (UriChallenge) securityChallenge;
                uriChallenge.setPartialOrFullToken(result.getPartialAccessToken());
                CommonContracts.ensureNonNull(uriChallenge.getToken());
            }

            handleChallenge(securityChallenge, listener);
        } else {
            // Without a challenge, the KmliOptOut state is reset before the superclass handles the
            // result.
            AccountState.getInstance().resetKmliOptOutState();
            super.handleResult(result, listener);
        }
    }

    @Override
    protected void handleTransactionFailure(DataTransaction transaction, OperationListener<TokenResult> listener) {
        // Every failure ends up as a challenge. A security failure's own challenge is used when
        // present; otherwise an empty AccountCredentialsChallenge is used, which handleChallenge
        // runs at the authenticated tier.
        FailureMessage fm = transaction.getAnyFailureMessage();
        SecurityChallenge securityChallenge = null;
        SecurityFailureMessage sfm = null;
        boolean fmIsSecurityFailureMessage = fm instanceof SecurityFailureMessage;
        if (fmIsSecurityFailureMessage) {
            sfm = (SecurityFailureMessage) fm;
            diagnosticLogger.debug("Received securityFailureMessage: %s", sfm);

            if (sfm.getSecurityChallenge() != null) {
                securityChallenge = sfm.getSecurityChallenge();
                // The challenge's own nonce is kept; the message's nonce only fills a missing one.
                if (securityChallenge.getNonce() == null) {
                    securityChallenge.setNonce(sfm.getNonce());
                }
            }
        }
        if (securityChallenge == null) {
            // we return an empty challenge object; the actual failure
            // message is copied into the challenge below.
            securityChallenge = AccountCredentialsChallenge.createEmptyChallengeObject();
        }

        if (securityChallenge.getFailureMessage() == null) {
            // A failure message already on the challenge is kept. Otherwise a security failure is
            // stored through copyWithNoChalllenge and any other failure is stored as-is.
            securityChallenge.setFailureMessage(fmIsSecurityFailureMessage ? sfm.copyWithNoChalllenge() : fm);
        }

        // Flagged only in the unique-device-identifier third-party flow set up by the
        // ThirdPartyOperationParams constructor.
        if (thirdPartyOperationParams != null && SecurityOperation.GrantType.UniqueDeviceIdentifier.equals(grantType)) {
            securityChallenge.setHasThirdPartyOperationFailed(true);
        }
        handleChallenge(securityChallenge, listener);
    }

    public String getAdsChallengeId() {
        return mAdsChallengeId;
    }

    public void setAdsChallengeId(String value) {
        // Empty values are rejected, and addAdsChallengeIdInParams further expects the value to
        // equal auth- followed by the app GUID.
        CommonContracts.requireNonEmptyString(value);

        mAdsChallengeId = value;
    }

    @Override
    protected void handleChallenge(Challenge challenge, OperationListener<TokenResult> listener) {
        // If AuthenticationChallengeManager declines the challenge, the operation completes with
        // AuthenticationChallengeRequired; a non-security challenge completes with Unknown.
        if (challenge instanceof SecurityChallenge) {
            diagnosticLogger.debug("challenge identified: %s", challenge);

            AuthenticationTier tier;

            // when account credentials challenge is presented to the user then UserAccessTokenOperation promotes
            // to authenticated state.
            if (challenge instanceof AccountCredentialsChallenge) {
                tier = AuthenticationTier.UserAccessToken_AuthenticatedState;
            } else {
                // Other security challenges take their tier from the grant, as mapped by
                // getPromoteTierBasedOnGrantType.
                tier = getPromoteTierBasedOnGrantType();
            }

            if (!AuthenticationChallengeManager.getInstance().handleChallengeForSecurityOperation(this,
                    (SecurityChallenge) challenge,
                    listener, tier)) {
                diagnosticLogger.debug("%s is not able to handle challenge, failing operation: %s",
                        AuthenticationChallengeManager.class.getSimpleName(),
                        this);

                FailureMessage fm =
                        ClientMessage.messageWithCode(ClientMessage.Code.AuthenticationChallengeRequired, null);
                completeWithMessage(fm, listener);
            }
        } else {
            CommonContracts.requireShouldNeverReachHere();

            FailureMessage failureMessage = ClientMessage.messageWithCode(ClientMessage.Code.Unknown, null);
            completeWithMessage(failureMessage, listener);
        }
    }

    private AuthenticationTier getPromoteTierBasedOnGrantType() {
        // Grants not listed in the switch, such as RememberMe and UserPreview, keep Unknown.
        AuthenticationTier tierMapping = AuthenticationTier.Unknown;
        switch (grantType) {
            case Password:
            case FidoBiometric:
            case PartnerPin:
            case TwoLa:
            case BiometricFingerprint:
            case UniqueDeviceIdentifier:
            case FuturePaymentConsent:
                tierMapping = AuthenticationTier.UserAccessToken_AuthenticatedState;
                break;
            case RefreshToken:
                tierMapping = AuthenticationTier.UserAccessToken_RememberedState;
                break;
            case ClientCredentials:
                tierMapping = AuthenticationTier.ClientAccessToken;
                break;
        }
        return tierMapping;
    }

    private void setAdaptiveTokenInParams(Map<String, String> params) {
        CommonContracts.requireNonNull(params);
        String adaptiveToken = AuthenticationTokens.getInstance().getAdaptiveToken();
        // Added only when a non-empty adaptive token is stored; updateParams calls this for
        // Password grants only.
        if (!TextUtils.isEmpty(adaptiveToken)) {
            params.put("adaptiveToken", adaptiveToken);
        }
    }

    private void setPrimaryEmailInParams(Map<String, String> params) {
        CommonContracts.requireNonNull(params);
        // The primary email and ADS page data are read only from credentials that are
        // AccountCredentialsSecurityMetadata.
        if (credentials != null && credentials instanceof AccountCredentialsSecurityMetadata) {
            String primaryEmail = ((AccountCredentialsSecurityMetadata) credentials).getPrimaryEmail();
            if (!TextUtils.isEmpty(primaryEmail)) {
                params.put(KEY_PRIMARY_EMAIL, primaryEmail);
            }
        }
    }

    private void updateParamsWithAdsLoaderData(Map<String, String> params) {
        CommonContracts.requireNonNull(params);
        if (credentials == null || !(credentials instanceof AccountCredentialsSecurityMetadata)) {
            return;
        }

        String adsPageData = ((AccountCredentialsSecurityMetadata) credentials).getAdsCreatePageData();
        // Always sent for such credentials, as {} when the page data is empty.
        params.put(KEY_ADS_CREATE_PAGE_DATA, TextUtils.isEmpty(adsPageData) ? "{}" : adsPageData);
    }

    private void addAdsChallengeIdInParams(Map<String, String> params) {
        CommonContracts.requireNonNull(params);
        if (!TextUtils.isEmpty(mAdsChallengeId)) {
            // Checks that the id has the form auth-<app GUID>; for a GUID of abc, the expected id
            // is auth-abc.
            DesignByContract.ensure(("auth-" + FoundationPayPalCore.serviceConfig().getAppGuid()).equals(mAdsChallengeId),
                    "ADS challenge ID should be valid");
            params.put("adsChallengeId", mAdsChallengeId);
        }
    }

    private void addAttestationResult(Map<String, String> params) {
        CommonContracts.requireNonNull(params);
        // Runs once per Password updateParams call. compatProgress is sent whenever data exists,
        // even if the attestation value itself is empty.
        BoundedAttestationData attestationData = FoundationCore.getDeviceCompatibilityAssessor().popAttestationDataAndRefresh();
        if (attestationData != null) {
            if (!TextUtils.isEmpty(attestationData.getValue())) {
                params.put("attestationResult", attestationData.getValue());
            }
            params.put("compatProgress", attestationData.getStateDescription());
        }
    }
}
