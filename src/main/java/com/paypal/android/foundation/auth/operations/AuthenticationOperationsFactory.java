package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.AccountActionAlertEnabledDeviceResult;
import com.paypal.android.foundation.auth.model.AccountActionAlertsResult;
import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.ChangePinResult;
import com.paypal.android.foundation.auth.model.CreatePinResult;
import com.paypal.android.foundation.auth.model.DeviceRegistrationResult;
import com.paypal.android.foundation.auth.model.FidoBindResult;
import com.paypal.android.foundation.auth.model.FidoPrebindResult;
import com.paypal.android.foundation.auth.model.FidoPreloginResult;
import com.paypal.android.foundation.auth.model.FidoUnbindResult;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenCodeResult;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.model.TrustedPrimaryDeviceAuthenticationDetails;
import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory class that returns {@link Operation} instances related to authentications.
 */
public final class AuthenticationOperationsFactory {

    /**
     * Creates a login operation that uses the given challenge presenter.
     */
    public static final Operation<Void> newLoginOperation(ChallengePresenter challengePresenter) {
        // A null presenter is accepted.
        CommonContracts.requireAny(challengePresenter);
        return OperationFactoryHelper.setChallengePresenter(new LoginOperation(), challengePresenter);
    }

    /**
     * Creates a logout operation that also unbinds the device.
     */
    public static final Operation<Void> newLogoutOperationWithUnbindDevice() {
        return new LogoutOperation(true);
    }

    /**
     * Creates a logout operation that does not unbind the device.
     */
    public static final Operation<Void> newLogoutOperation() {
        return new LogoutOperation(false);
    }

    /**
     * Creates a FIDO prebind operation.
     */
    public static final Operation<FidoPrebindResult> newFidoPrebindOperation(BiometricTransactionProvider transactionProvider,
                                                                             ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(transactionProvider);
        // The challenge presenter may be null here. Only the transaction provider is required.
        return OperationFactoryHelper.setChallengePresenter(new FidoPrebindOperation(transactionProvider), challengePresenter);
    }

    /**
     * Creates a FIDO bind operation.
     *
     * @param challengePresenter presented to the user if a challenge occurs
     */
    public static final Operation<FidoBindResult> newFidoBindOperation(BiometricTransactionProvider transactionProvider,
                                                                       ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(transactionProvider);
        return OperationFactoryHelper.setChallengePresenter(new FidoBindOperation(transactionProvider), challengePresenter);
    }

    public static final Operation<ChangePinResult> newChangePinOperation(String pin, String confirmPin, ChallengePresenter challengePresenter) {
        // Both values must be non-empty. This factory does not check whether they match.
        CommonContracts.requireNonEmptyString(pin);
        CommonContracts.requireNonEmptyString(confirmPin);

        return OperationFactoryHelper.setChallengePresenter(new ChangePinOperation(pin, confirmPin), challengePresenter);
    }

    public static final Operation<CreatePinResult> newCreatePinOperation(String pin, String confirmPin, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(pin);
        CommonContracts.requireNonEmptyString(confirmPin);

        return OperationFactoryHelper.setChallengePresenter(new CreatePinOperation(pin, confirmPin), challengePresenter);
    }

    public static final Operation<FidoPreloginResult> newFidoPreloginOperation(BiometricTransactionProvider transactionProvider) {
        CommonContracts.requireNonNull(transactionProvider);
        return new FidoPreloginOperation(transactionProvider);
    }

    /**
     * Creates a FIDO unbind operation, or returns null if the protocol is not UAF.
     */
    public static final Operation<FidoUnbindResult> newFidoUnbindOperation(BiometricTransactionProvider transactionProvider) {
        CommonContracts.requireNonNull(transactionProvider);
        CommonContracts.requireNonEmptyString(transactionProvider.getBiometricProtocol());
        // Only the exact lowercase "uaf" protocol gets an operation. Any other non-empty protocol
        // returns null, so callers must check the result.
        if (!"uaf".equals(transactionProvider.getBiometricProtocol())) {
            return null;
        }

        return new FidoUnbindOperation(transactionProvider);
    }

    public static final FidoPreunbindOperation newFidoPreUnbindOperation(BiometricTransactionProvider transactionProvider) {
        CommonContracts.requireNonNull(transactionProvider);
        CommonContracts.requireNonEmptyString(transactionProvider.getBiometricProtocol());
        // Same UAF-only rule as unbind. Other protocols return null.
        if (!"uaf".equals(transactionProvider.getBiometricProtocol())) {
            return null;
        }

        return new FidoPreunbindOperation(transactionProvider);
    }

    /**
     * Creates an operation that registers this device.
     */
    public static final Operation<DeviceRegistrationResult> newDeviceRegistrationOperation(ChallengePresenter challengePresenter) {
        return OperationFactoryHelper.setChallengePresenter(new DeviceRegistrationOperation(), challengePresenter);
    }

    /**
     * Creates an operation that enables Keep Me Logged In.
     */
    public static final Operation<Void> newKeepMeLoggedInEnableOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        KeepMeLoggedInEnableOperation enableOperation = new KeepMeLoggedInEnableOperation();
        // The presenter is set on the inner enable operation, not on the wrapper that is returned.
        enableOperation.setChallengePresenter(challengePresenter);
        return new KeepMeLoggedInWrapperOperation(enableOperation);
    }

    /**
     * Creates an operation that disables Keep Me Logged In.
     */
    public static final Operation<Void> newKeepMeLoggedInDisableOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        KeepMeLoggedInDisableOperation disableOperation = new KeepMeLoggedInDisableOperation();
        // The presenter is set on the inner disable operation, not on the returned wrapper.
        disableOperation.setChallengePresenter(challengePresenter);
        return new KeepMeLoggedInWrapperOperation(disableOperation);
    }

    /**
     * Creates an operation that retrieves the secure device key.
     */
    public static final Operation newSecureDeviceKeyRetrieveOperation(String channelDescriptorJSONString) {
        return new SecureDeviceKeyRetrieveOperation(channelDescriptorJSONString);
    }

    /**
     * Requests a new secure device communication channel.
     */
    public static final void requestSecureDeviceCommunicationChannel(
            String serializedChannelDescriptor) {
        // Nothing is returned. The request is passed straight to SecureDeviceKeyRetrieveOperation.
        SecureDeviceKeyRetrieveOperation.requestSecureCommunicationChannel(serializedChannelDescriptor);
    }

    /**
     * Creates an operation that binds native biometrics.
     *
     * @param challengePresenter presenter to return the challenge to the user, if any
     */
    public static final Operation<UserBindTokenResult> newNativeBiometricBindOperation(String anEccPublicKey,
                                                                                       ChallengePresenter challengePresenter) {
        // Binding needs a non-empty key. Unbinding below only rejects null.
        CommonContracts.requireNonEmptyString(anEccPublicKey);
        return OperationFactoryHelper.setChallengePresenter(new NativeBiometricBindOperation(anEccPublicKey), challengePresenter);
    }

    /**
     * Creates an operation that binds this device as a trusted primary device.
     */
    public static final Operation<UserBindTokenResult> newTrustedPrimaryDeviceBindOperation(ChallengePresenter challengePresenter) {
        return OperationFactoryHelper.setChallengePresenter(new TrustedPrimaryDeviceBindOperation(), challengePresenter);
    }

    /**
     * Creates an operation that unbinds this device as a trusted primary device.
     */
    public static final Operation<Void> newTrustedPrimaryDeviceUnbindOperation() {
        return new TrustedPrimaryDeviceUnbindOperation();
    }

    /**
     * Creates an operation that unbinds native biometrics.
     */
    public static final Operation<Void> newNativeBiometricUnBindOperation(String anEccPublicKey) {
        // Only null is rejected, so an empty key still yields an operation.
        CommonContracts.requireNonNull(anEccPublicKey);
        return new NativeBiometricUnbindOperation(anEccPublicKey);
    }

    /**
     * Creates an operation to get the account action alerts for a given user.
     *
     * @deprecated use {@link #newAccountActionAlertsQueryOperation(String)} which does not take a {@link ChallengePresenter}
     */
    @Deprecated
    public static Operation<AccountActionAlertsResult> newAccountActionAlertsQueryOperation(String userId, ChallengePresenter presenter) {
        // The presenter is ignored. This call is the same as the single-argument overload.
        return newAccountActionAlertsQueryOperation(userId);
    }

    /**
     * Creates an operation to get the account action alerts for a given user.
     */
    public static Operation<AccountActionAlertsResult> newAccountActionAlertsQueryOperation(String userId) {
        return new AccountActionAlertsQueryOperation(userId);
    }

    /**
     * Creates an {@link Operation} that queries if the device can be used for account action alerts.
     */
    public static Operation<AccountActionAlertEnabledDeviceResult> newIsAccountActionAlertDeviceOperation(ChallengePresenter challengePresenter) {
        return OperationFactoryHelper.setChallengePresenter(new IsAccountActionAlertDeviceOperation(), challengePresenter);
    }

    /**
     * Creates an operation that allows or blocks an account action.
     *
     * @param accountActionId the id of the account action that needs to be allowed or blocked
     * @param isAllowed       whether the account action has been allowed
     * @return an operation
     * @deprecated use {@link #newAccountActionDecisionOperation(String, boolean)} which does not take a {@link ChallengePresenter}
     */
    @Deprecated
    public static Operation<AccountActionDecisionResult> newAccountActionDecisionOperation(String accountActionId, boolean isAllowed, ChallengePresenter challengePresenter) {
        // The presenter is ignored. The decision is sent the same way as the two-argument overload
        // sends it.
        return newAccountActionDecisionOperation(accountActionId, isAllowed);
    }

    /**
     * Creates an operation that allows or blocks an account action.
     *
     * @param accountActionId the id of the account action that needs to be allowed or blocked
     * @param isAllowed       whether the account action has been allowed
     * @return an operation
     */
    public static Operation<AccountActionDecisionResult> newAccountActionDecisionOperation(String accountActionId, boolean isAllowed) {
        return new AccountActionDecisionOperation(accountActionId, isAllowed);
    }

    /**
     * Creates an operation that performs authentication on a trusted primary device.
     *
     * @param details trusted primary device authentication details
     * @return operation
     */
    public static Operation<AccountActionDecisionResult> newTrustedPrimaryDeviceAuthenticationOperation(TrustedPrimaryDeviceAuthenticationDetails details) {
        return new TrustedPrimaryDeviceAuthenticationOperation(details);
    }

    /**
     * Creates a user preview bind operation.
     */
    public static final Operation<UserBindTokenResult> newUserPreviewBindOperation(ChallengePresenter challengePresenter) {
        return OperationFactoryHelper.setChallengePresenter(new UserPreviewBindOperation(), challengePresenter);
    }

    /**
     * Creates a user preview unbind operation.
     */
    public static final Operation<Void> newUserPreviewUnbindOperation() {
        return new UserPreviewUnbindOperation();
    }

    public static final UserPreviewAuthOperation newUserPreviewAuthOperation(String clientId, String authCode, String codeVerifier) {
        return new UserPreviewAuthOperation(clientId, authCode, codeVerifier);
    }

    /**
     * Creates an operation to get a user access token from an auth code.
     */
    public static Operation<TokenResult> authCodeToAccessTokenOperation(String authCode, String clientId, String redirectUri) {
        return new AuthCodeToUserAccessTokenOperation(authCode, clientId, redirectUri);
    }

    /**
     * Creates an operation to get a third party auth code from the user access token.
     *
     * @return an Operation to get {@link TokenCodeResult} from user access token
     */
    public static Operation<TokenCodeResult> newThirdPartyAuthCodeOperation(ThirdPartyAuthCodeOperationParams authOperationParams, ChallengePresenter challengePresenter) {
        // The client id and redirect URI are required. State and scopes are optional.
        CommonContracts.requireNonNull(authOperationParams);
        CommonContracts.requireNonEmptyString(authOperationParams.getClientId());
        CommonContracts.requireNonEmptyString(authOperationParams.getRedirectUri());

        JSONObject body = new JSONObject();
        try {
            // Shared fields go in first. The third-party fields below are added on top of them.
            addParamsInBodyForAuthCodeOperation(body);
            body.put("thirdPartyClientId", authOperationParams.getClientId());

            if (!TextUtils.isEmpty(authOperationParams.getRedirectUri())) {
                body.put("redirectUri", authOperationParams.getRedirectUri());
            }

            // State and scopes are left out of the body entirely when null or empty, rather than
            // sent as empty values.
            if (!TextUtils.isEmpty(authOperationParams.getState())) {
                body.put("state", authOperationParams.getState());
            }

            if (!TextUtils.isEmpty(authOperationParams.getScopes())) {
                body.put("scopes", authOperationParams.getScopes());
            }


        } catch (JSONException e) {
            // Puts with String keys and values are not expected to throw, so reaching this catch
            // breaks a contract.
            CommonContracts.requireShouldNeverReachHere();
        }

        // Same endpoint and tier as newAuthCodeOperation. The two differ only in the body fields.
        Operation<TokenCodeResult> tokenCodeOperation = new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, "/v1/mfsauth/user/token/token_to_code", TokenCodeResult.class)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .body(body)
                .build();

        return OperationFactoryHelper.setChallengePresenter(tokenCodeOperation, challengePresenter);
    }

    /**
     * Creates an operation to get an auth code from the user access token.
     *
     * @return an Operation to get {@link TokenCodeResult} from user access token
     */
    public static Operation<TokenCodeResult> newAuthCodeOperation(AuthCodeOperationParams authOperationParams, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(authOperationParams);
        CommonContracts.requireNonEmptyString(authOperationParams.getRedirectUri());

        JSONObject body = new JSONObject();
        try {
            // The body holds only the shared fields plus the redirect URI. There is no client id,
            // state or scopes.
            addParamsInBodyForAuthCodeOperation(body);

            if (!TextUtils.isEmpty(authOperationParams.getRedirectUri())) {
                body.put("redirectUri", authOperationParams.getRedirectUri());
            }

        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }

        // Needs an authenticated user access token, because the body carries the current id token.
        Operation<TokenCodeResult> tokenCodeOperation = new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, "/v1/mfsauth/user/token/token_to_code", TokenCodeResult.class)
                .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                .body(body)
                .build();

        return OperationFactoryHelper.setChallengePresenter(tokenCodeOperation, challengePresenter);
    }

    /**
     * Fills the fields both auth code requests share: id token, encoded app and device info, a
     * fixed "web-sso" intent, and risk data when available.
     */
    private static void addParamsInBodyForAuthCodeOperation(JSONObject body) {
        try {
            body.put("idToken", AuthenticationTokens.getInstance().getIdToken());
            // App and device info go through DataUtils.encodeString, not as raw strings.
            body.put("appInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));
            body.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));
            body.put("intent", "web-sso");

            JSONObject jsonObject = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
            // Risk data is left out when there is no device info, so the request can still be
            // built.
            if (jsonObject != null) {
                body.put("riskData", DataUtils.encodeString(jsonObject.toString()));
            }

        } catch (JSONException e) {
            // If a put fails, the keys added before it stay in the body and the caller goes on
            // building the request.
            e.printStackTrace();
        }
    }

    public static Operation<Token> newAuthenticatedTierTokenGetOperation(ChallengePresenter presenter) {
        // The presenter is passed to the operation's constructor rather than set through
        // OperationFactoryHelper.
        return new TieredTokenGetOperation(presenter);
    }
}
