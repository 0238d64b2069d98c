/*
 * Holds process-wide presentation state in static fields: the asset manager, the login page
 * attributes, an add-email flow presenter, and the singleton returned by getInstance. setup must
 * run before getInstance, since the instance is created only in setup's final step. setup also
 * loads PresentationConfig, applies developer config overrides on debuggable builds, and registers
 * a config-fetch observer that removes native biometric registration data when native fingerprint
 * is off. It then wipes user tokens when remember-me is disabled. cleanupLeftoverBiometricStates
 * separately runs a deregistration operation whose outcome is only logged.
 */
package com.paypal.android.foundation.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.config.BiometricCoreConfig;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.Utils.DeveloperRcsOverride;
import com.paypal.android.foundation.presentation.Utils.LoginPageAttributes;
import com.paypal.android.foundation.presentation.activity.AddEmail;
import com.paypal.android.foundation.presentation.config.PresentationConfig;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.utils.AssetManager;

/**
 * <p>Initialization singleton for the <tt>FoundationPresentation</tt> library.</p>
 */
public class FoundationPresentation {
    private static final DebugLogger L = DebugLogger.getLogger(FoundationPresentation.class);

    private static FoundationPresentation sInstance;
    private static AssetManager assetManager = null;
    private static LoginPageAttributes loginPageAttributes = null;
    private static AddEmail mAddEmailFlowPresenter = null;


    public static FoundationPresentation getInstance() {
        // Fails the contract check until setup has run, because only
        // clearUserTokensOnNonRememberedUser, called at the end of setup, creates the instance.
        DesignByContract.ensure(sInstance != null, "Call FoundationPresentation.setup(..) first before calling this method.");
        return sInstance;
    }

    /**
     * Initializes the singleton.
     *
     * @param theAssetManager The <tt>AssetManager</tt> containing images.
     * @see AssetManager
     */
    @Deprecated
    public static synchronized void setup(AssetManager theAssetManager) {
        // Only the first asset manager is stored. Later calls skip this block but still run every
        // step below, so repeated setup calls re-apply overrides, register the observer again and
        // re-check tokens.
        if (assetManager == null) {
            L.debug("FoundationPresentation initialization started");

            CommonContracts.requireNonNull(theAssetManager);
            assetManager = theAssetManager;

            L.debug("FoundationPresentation initialization complete");
        }
        // The return value is discarded; the call only makes sure the config singleton exists by
        // the time setup returns.
        PresentationConfig.getInstance();

        applyRcsOverride();
        registerConfigFetchCompleteEvent();
        clearUserTokensOnNonRememberedUser();
    }

    private static void clearUserTokensOnNonRememberedUser() {
        // User tokens survive setup only when the remember-me feature is enabled in the
        // remembered-device state.
        if(!AuthRememberedStateManager.getInstance().getRememberedDeviceState().isRememberMeFeatureEnabled()) {
            AccountState.getInstance().wipeUserTokens();
        }
        // The instance is created here rather than lazily in getInstance, which is why getInstance
        // depends on setup.
        if (sInstance == null) {
            sInstance = new FoundationPresentation();
        }
    }

    private static void registerConfigFetchCompleteEvent() {
        // Take care of any DCS off clean up as soon as config fetch completes.

        Events.addObserver(FoundationPresentation.class, "configFetchCompleted", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyRcsOverride();

                if (!BiometricCoreConfig.getInstance().isNativeFingerprintEnabled()) {
                    // The registration status and the bind token are wiped only when a biometric
                    // user state exists and reports a native registration; a null state leaves
                    // nothing to clean.
                    if(AuthRememberedStateManager.getInstance().getBiometricUserState() != null && AuthRememberedStateManager.getInstance().getBiometricUserState().getNativeBiometricRegistrationStatus()) {
                        L.debug("registerConfigFetchCompleteEvent : Found native biometric registration - wiping off since DCS is off");
                        AuthRememberedStateManager.getInstance().getBiometricUserState().wipeNativeBiometricRegistrationStatus();
                        AuthRememberedStateManager.getInstance().getBiometricUserState().wipeUserBindToken();
                    }
                }
            }
        });
    }

    // Method to enforce any config overrides in case of developer testing during debug builds
    private static void applyRcsOverride() {
        // Builds that are not debuggable never apply overrides.
        if (FoundationCore.appInfo().isDebuggable()) {
            DeveloperRcsOverride.getInstance().configOverrideApply();
        }
    }
     // Method to orchestrate clean up of leftover biometric registrations on application init
    public static void cleanupLeftoverBiometricStates() {
        OperationsProxy proxy = new OperationsProxy();
        // The factory returns null when the app-init cleanup case does not apply, so a null
        // operation means there is nothing to run.
        Operation biometricDeregOperation = PresentationOperationsFactory.newBiometricDeregistrationOrchestrationOperationOnApplicationInit(FoundationBiometric.getInstance().getProtocol().getMfsAuthValue());
        if (biometricDeregOperation == null) {
            L.debug("Not an app-init case. No Biometric cleanup necessary");
            return;
        }

        // Fire and forget: neither callback changes state, so callers get no result and a failure
        // only produces a log line.
        proxy.executeOperation(biometricDeregOperation, new OperationListener<BiometricOrchestrationOperationResult>() {
            @Override
            public void onSuccess(BiometricOrchestrationOperationResult operationResult) {
                L.debug("Biometric Cleanup success on App Init");
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.debug("Biometric Cleanup failure on App Init.. can be safely ignored");
            }
        });
    }

    /**
     * @param theAssetManager An asset manager with assets to be used by the SDK.
     */
    public static synchronized void setAssetManager(AssetManager theAssetManager) {
        // Unlike setup, this replaces any asset manager already stored, and it rejects null.
        CommonContracts.requireNonNull(theAssetManager);
        assetManager = theAssetManager;
    }

    public static AssetManager getAssetManager() {
        // If none has been set, a default AssetManager is created, kept, and returned by later
        // calls.
        if (assetManager == null) {
            assetManager = new AssetManager();
        }
        return assetManager;
    }

    public static LoginPageAttributes getLoginPageAttributes() {
        // Same lazy default as getAssetManager; setLoginPageAttributes replaces it and rejects
        // null.
        if (loginPageAttributes == null) {
            loginPageAttributes = new LoginPageAttributes();
        }
        return loginPageAttributes;
    }

    public static void setLoginPageAttributes(LoginPageAttributes theLoginPageAttribute) {
        CommonContracts.requireNonNull(theLoginPageAttribute);
        loginPageAttributes = theLoginPageAttribute;
    }

    /**
     * The presenter is held in a static field, so it is shared process-wide even though these
     * accessors are instance methods; null is accepted, and the getter returns null until a
     * presenter is set.
     */
    public void setAddEmaiFlowPresenter(AddEmail addEmailFlowPresenter) {
        mAddEmailFlowPresenter = addEmailFlowPresenter;
    }

    public AddEmail getAddEmailFlowPresenter() {
        return mAddEmailFlowPresenter;
    }
}
