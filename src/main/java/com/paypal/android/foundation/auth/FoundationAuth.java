/*
 * Bootstraps the auth module once per process and wires it into the PayPal core layer. The
 * constructor registers auth model names, sets up the core, and installs the authentication and
 * user-preview challenge managers. It then loads stored tokens, subscribes to app events, and
 * fetches a client token when the stored one is missing or invalid. A background thread then
 * requests a secure device channel if its key or verifier is absent. Two named events swap the
 * core's authentication manager between a token-procurement manager and the default singletons,
 * and switch-user listeners attach to whichever manager is current.
 */
package com.paypal.android.foundation.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.operations.AuthProcurementChallengeManager;
import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.operations.ClientAccessTokenOperation;
import com.paypal.android.foundation.auth.operations.DeviceRegistrationReceiver;
import com.paypal.android.foundation.auth.operations.UserPreviewAuthChallengeManager;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.paypalcore.OnSwitchUserListener;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

/**
 * All interfaces to access Authentication module's feature classes
 */

public class FoundationAuth {

    /**
     * A key name exposed for callers; nothing in this class reads it.
     */
    public static final String HAS_PRESENTED_ADDITIONAL_CHALLENGE_POST_LOGIN = "hasPresentedAdditionalChallengePostLogin";

    private static final DebugLogger L = DebugLogger.getLogger(FoundationAuth.class);

    /**
     * Set once by setup and never cleared here. No getter exposes it, so it only marks that
     * initialization has run.
     */
    private static FoundationAuth sInstance;

    public static String IS_THIRD_PARTY_REQUEST = "isThirdPartyRequest";
    public static String CHALLENGE_PRESENTER_NOT_REQUIRED = "challengePresenterNotRequired";

    /**
     * Passes no mock config, so the first call sets up the core with a null
     * FoundationServiceConfig.
     */
    public static void setup(Context context) {
        setup(context, null);
    }

    /**
     * Sets up PayPal Foundation Auth with the given service config.
     * Does nothing if it has already been set up.
     */
    @Deprecated
    public static synchronized void setup(Context context, FoundationServiceConfig mockServiceConfig) {
        // A synchronized check-then-create: only the first call builds the instance. Later calls
        // return without using their context or config, so a config passed after the first setup
        // has no effect.
        if (sInstance == null) {
            sInstance = new FoundationAuth(context, mockServiceConfig);
        }
    }

    /**
     * Constructor
     */
    protected FoundationAuth(Context context, FoundationServiceConfig mockServiceConfig) {
        L.log(DebugLogger.LogLevel.INFO, "FoundationAuth initialization started");

        // Model names are registered first, before the core setup, token loading and client token
        // fetch below run.
        registerModels();

        FoundationPayPalCore.setup(context, mockServiceConfig);

        // The managers must be installed before addOnSwitchUserListener below, which registers on
        // whatever FoundationPayPalCore.getAuthenticationManager returns at that moment.
        FoundationPayPalCore.setAuthenticationManager(AuthenticationChallengeManager.getInstance());
        FoundationPayPalCore.setUserPreviewAuthChallengeManager(UserPreviewAuthChallengeManager.getInstance());

        // Loads saved tokens so the client access token check below reads the stored value.
        AuthenticationTokens.getInstance().loadFromStorage();

        registerEventForDeviceRegistration();
        registerEventListenerOnTokenProcurement();

        L.log(DebugLogger.LogLevel.INFO, "FoundationAuth initialization completed");


        // Wipe out device ID when there's a new user signed in
        addOnSwitchUserListener(new OnSwitchUserListener() {

            // After a user switch, the stored device ID and GCM token are cleared, so neither
            // carries over to the new user.
            @Override
            public void onSwitchUser() {
                // Wipe out device ID
                DeviceState.getInstance().wipeDeviceId();
                // Wipe out registered gcm token
                DeviceState.getInstance().wipeGcmToken();
            }
        });

        // if client access token is null or invalid initiate fetch
        Token clientAccessToken = AuthenticationTokens.getInstance().getClientAccessToken();
        // Fetches when no token is stored or the stored one is no longer valid; a valid stored
        // token skips the network call.
        if (null == clientAccessToken || !clientAccessToken.isValid()) {
            fetchClientAccessToken();
        }

        // Intialize auth feature config
        AuthFeatureConfig.getInstance();

        // Runs last, after all synchronous setup, and does its work on its own thread.
        setupAsync();
    }

    // Fetch client access token make sure it is not null
    private void fetchClientAccessToken() {
        // Both callbacks are empty, so this class neither reports nor retries a failed fetch.
        new ClientAccessTokenOperation().operate(new OperationListener<TokenResult>() {
            @Override
            public void onSuccess(TokenResult result) {
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
            }
        });
    }

    // Async operations
    private static void setupAsync() {
        // Starts a plain new thread on each call; nothing joins it, so the constructor returns
        // before the channel request finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty treats null and empty alike. A missing key or a missing
                // verifier triggers the request; only when both are present is it skipped.
                if (TextUtils.isEmpty(DeviceState.getInstance().getSecureAppCommunicationKey()) || TextUtils.isEmpty(DeviceState.getInstance().getSecureAppCommunicationVerifier())) {
                    AuthenticationOperationsFactory.requestSecureDeviceCommunicationChannel(DeviceState.getInstance().getGcmToken());
                }
            }
        }).start();
    }

    private static void registerModels() {
        String[] authModels = {"AccountActionAlert",
                "AccountActionAlertEnabledDeviceResult",
                "AccountActionAlertsResult",
                "AccountActionDecisionResult",
                "AccountLoginAlert",
                "AccountTpdLoginAlert",
                "AccountPurchaseAlert",
                "AlternateChallengeStatus",
                "ConsentChallenge",
                "NotificationSubscription",
                "TokenResult",
                "Token",
                "TwoFaOtpTarget",
                "UriChallenge",
                "TwoFaMethodChallenge",
                "TwoFaOtpChallenge",
                "AccountCredentialsChallenge",
                "AuthAdsUriChallenge",
                "DeviceRegistrationResult",
                "FidoPrebindResult",
                "FidoBindResult",
                "FidoPreloginResult",
                "FidoUnbindResult",
                "ConsentUriChallenge",
                "MerchantPolicyAgreement",
                "FidoPreUnbindResult",
                "AuthStepUpUriChallenge",
                "Authenticators",
                "NotificationSubscription",
                "DeviceConfirmCodeChallenge",
                "DeviceConfirmResult",
                "ChangePinResult",
                "SecureDeviceKeyResult",
                "UserBindTokenResult",
                "CreatePinResult"};
        Property.registerObjects(new StringBuilder(), "com.paypal.android.foundation.auth.model", authModels);

        // The nested enum is registered on its own under its binary name, with $ between the outer
        // and nested class, because it is not a top-level class in the model package.
        Property.registerObject("AccountActionDecisionResultStatusEnum",
                "com.paypal.android.foundation.auth.model.AccountActionDecisionResult$AccountActionDecisionResultStatusEnum");
        // This class lives in the core model package, outside the package used for the list above,
        // so it is registered by its full name.
        Property.registerObject("SecurityFailureMessage", "com.paypal.android.foundation.core.model.SecurityFailureMessage");
    }

    // Register for authorization success event for device registration
    private static void registerEventForDeviceRegistration() {
        DeviceRegistrationReceiver deviceRegistrationReceiver = new DeviceRegistrationReceiver();
        // The receiver instance doubles as the observer object, so it reacts to each
        // EVENT_AUTH_SUCCESS broadcast.
        Events.addObserver(deviceRegistrationReceiver, AuthenticationEvents.EVENT_AUTH_SUCCESS, deviceRegistrationReceiver);
    }

    private void registerEventListenerOnTokenProcurement() {
        // Each enable event installs a new AuthProcurementChallengeManager built on the core token
        // repository. The user preview manager is left as it was.
        Events.addObserver(this, "enableTokenProcurementFlow", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FoundationPayPalCore.setAuthenticationManager(new AuthProcurementChallengeManager(
                        FoundationPayPalCore.getTokenRepository()));
            }
        });

        Events.addObserver(this, "disableTokenProcurementFlow", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Restores both default singletons, the same pair the constructor installs.
                FoundationPayPalCore.setAuthenticationManager(AuthenticationChallengeManager.getInstance());
                FoundationPayPalCore.setUserPreviewAuthChallengeManager(UserPreviewAuthChallengeManager.getInstance());
            }
        });
    }

    /**
     * Registers a listener that is invoked when the user is switched.
     *
     * @param switchUserListener The interface whose method to be invoked on user switch.
     **/
    public static void addOnSwitchUserListener(OnSwitchUserListener switchUserListener) {
        // A null listener is rejected here, before any manager is touched.
        CommonContracts.requireNonNull(switchUserListener);

        // Attaches to the manager current at call time, so which manager gets the listener depends
        // on whether a token procurement event has swapped it.
        FoundationPayPalCore.getAuthenticationManager().addOnSwitchUserListener(switchUserListener);
    }

    /**
     * Removes the specified listener.
     *
     * @param switchUserListener The interface whose method to be invoked on user switch.
     **/
    public static void removeOnSwitchUserListener(OnSwitchUserListener switchUserListener) {
        CommonContracts.requireNonNull(switchUserListener);

        // Like adding, this acts on the manager current at call time.
        FoundationPayPalCore.getAuthenticationManager().removeOnSwitchUserListener(switchUserListener);
    }
}
