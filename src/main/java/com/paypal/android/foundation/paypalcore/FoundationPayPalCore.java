/*
 * Holds the process-wide state of the PayPal core layer in static fields and exposes it through
 * static getters and setters. setup must run first. It registers model names, sets up
 * FoundationCore, installs the device compatibility check, the logger providers and the config
 * extension, then builds and starts FoundationRisk and sets up cert-pinning reporting. Accessors
 * that call requireIsInitialized fail until setup has run. Callers plug in the authentication
 * manager, token repository and challenge handlers afterwards, and several of these changes are
 * announced through Events.trigger with the string constants declared here.
 */
package com.paypal.android.foundation.paypalcore;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.DeviceCompatibilityAssessor;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.certpinning.PinningTrustManager;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DeviceCompatibilityCheckResult;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.ServiceNonce;
import com.paypal.android.foundation.core.operations.OperationChallengeManager;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.util.HeadersProvider;
import com.paypal.android.foundation.core.util.UrlPathProvider;
import com.paypal.android.foundation.paypalcore.operations.CertPinningReportingOperation;
import com.paypal.android.foundation.paypalcore.operations.DeviceCompatibilityCheckOperation;
import com.paypal.android.foundation.paypalcore.operations.RiskMitigationChallengeManager;
import com.paypal.android.foundation.paypalcore.operations.RiskMitigationChallengePresenter;
import com.paypal.android.foundation.paypalcore.operations.TokenProcurementRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundationPayPalCore {

    /**
     * Fired by the nested compatibility check after each operation ends, whether it succeeded or
     * failed.
     */
    public static final String EVENT_COMPATIBILITY_CHECK_COMPLETED = "event_compatiblity_check_completed";
    /**
     * Fired when a TokenProcurementRepository is set.
     */
    public static final String ENABLE_TOKEN_PROCUREMENT_FLOW = "enableTokenProcurementFlow";
    /**
     * Fired by debug_disableUseTokenProcurementAuthentication after the repository has been
     * cleared.
     */
    public static final String DISABLE_TOKEN_PROCUREMENT_FLOW = "disableTokenProcurementFlow";

    private static final DebugLogger logger = DebugLogger.getLogger(FoundationPayPalCore.class);
    /**
     * Single-host list handed to PinningTrustManager.setWhiteListedServer during setup.
     */
    private static final List<String> SERVER_WHITELIST = Arrays.asList("p.paypal.com");

    private static FoundationRisk foundationRisk;
    private static FoundationServiceConfig foundationServiceConfig;

    private static AuthenticationManager authenticationManager;
    private static OperationChallengeManager userPreviewAuthChallengeManager;
    private static RiskMitigationChallengePresenter riskMitigationChallengePresenter;
    private static RiskMitigationChallengeManager riskMitigationChallengeManager;
    private static TokenProcurementRepository tokenRepository;
    /**
     * Set by the first setup call and never reset in this class. requireIsInitialized checks it,
     * and setup uses it to turn repeat calls into no-ops.
     */
    private static boolean isInitialized;
    private static boolean rememberMe;
    private static boolean shouldSendOperabilityHeader;

    /**
     * Synchronized and guarded by isInitialized, so only the first call does any work. Later calls
     * return without checking or applying their arguments, even a different config or null.
     */
    public static synchronized void setup(final Context context, final FoundationServiceConfig serviceConfig) {

        if (!isInitialized) {
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonNull(serviceConfig);
            logger.info("FoundationPayPalCore initialization started");

            registerModels();
            // FoundationCore must be set up before the next lines, which read its compatibility
            // assessor, app context, device info and app info.
            FoundationCore.setup(context);
            FoundationCore.getDeviceCompatibilityAssessor().setDeviceCompatibilityCheck(new PayPalCoreDeviceCompatibilityCheck());
            // Stored before setupLoggerTx, whose URL provider reads this field each time the
            // logger asks for a path.
            foundationServiceConfig = serviceConfig;
            foundationRisk = new FoundationRisk(FoundationCore.appContext(), FoundationCore.deviceInfo(), FoundationCore.appInfo());
            setupLoggerTx();
            setupConfigTx();
            riskMitigationChallengeManager = new RiskMitigationChallengeManager();
            logger.info("FoundationPayPalCore initialization completed");
            // The flag is set before the risk, cert-pinning and DeviceContext steps, so accessors
            // guarded by requireIsInitialized pass from this point on.
            isInitialized = true;

            // Init risk.
            foundationRisk.initRisk();

            FoundationCore.setPinningTrustCertReportingOperation(new CertPinningReportingOperation());

            PinningTrustManager.setWhiteListedServer(SERVER_WHITELIST);

            //Util init/setup.
            DeviceContext.setUp();
        }
    }

    /**
     * Replaces any earlier manager. Null is rejected, and no initialization check is made, so this
     * may be called before setup.
     */
    public static void setAuthenticationManager(final AuthenticationManager authenticationManager_) {
        CommonContracts.requireNonNull(authenticationManager_);
        authenticationManager = authenticationManager_;
    }

    public static AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    public static OperationChallengeManager getUserPreviewAuthChallengeManager() {
        return userPreviewAuthChallengeManager;
    }

    /**
     * Unlike setAuthenticationManager, this accepts null, which clears the stored manager.
     */
    public static void setUserPreviewAuthChallengeManager(OperationChallengeManager userPreviewAuthChallengeManager) {
        FoundationPayPalCore.userPreviewAuthChallengeManager = userPreviewAuthChallengeManager;
    }

    /**
     * Stores the token repository and fires ENABLE_TOKEN_PROCUREMENT_FLOW.
     */
    public static void enableUseTokenProcurementAuthentication(final TokenProcurementRepository tokenRepository) {
        // Null is rejected before the field changes, so a failed call keeps the previous
        // repository and fires no event.
        CommonContracts.requireNonNull(tokenRepository);
        FoundationPayPalCore.tokenRepository = tokenRepository;
        Events.trigger(ENABLE_TOKEN_PROCUREMENT_FLOW);
    }

    /**
     * !!!!!!!!!!!!!!!!!!!
     * Debug only method!
     * !!!!!!!!!!!!!!!!!!!
     * <p/>
     * Clears the token repository and fires DISABLE_TOKEN_PROCUREMENT_FLOW.
     */
    public static void debug_disableUseTokenProcurementAuthentication() {
        // Stops before clearing when the app is not debuggable, so release builds keep the
        // repository and no disable event fires.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        FoundationPayPalCore.tokenRepository = null;
        Events.trigger(DISABLE_TOKEN_PROCUREMENT_FLOW);
    }

    public static synchronized TokenProcurementRepository getTokenRepository() {
        return tokenRepository;
    }

    private static void registerModels() {
        Property.registerObjects(new StringBuilder(), "com.paypal.android.foundation.paypalcore.model", new String[]{"CipKycUriChallenge", "StepUpUriChallenge"});
    }

    private static void setupLoggerTx() {
        DebugLogger.setUrlPathProvider(new UrlPathProvider() {
            @Override
            public String getUrlPath() {
                // The config is read on each call, so debug_setServiceConfig also moves the log
                // endpoint. For example, a base URL of <base> gives <base>/v1/mfsconsumer/logs,
                // and getBaseUrl rejects an empty base.
                return foundationServiceConfig.getBaseUrl() + "/v1/mfsconsumer/logs";
            }
        });

        DebugLogger.setHeadersProvider(new HeadersProvider() {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call, so the logger receives its own copy of the
                // consumer app context headers rather than the helper's map.
                Map localHeaders = new HashMap<>();

                Map payPalContextTxHeaders = FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader();
                localHeaders.putAll(payPalContextTxHeaders);

                return localHeaders;
            }
        });
    }

    private static void setupConfigTx() {
        FoundationCore.setConfigExtension(new PayPalCoreConfigExtension());
    }

    @Deprecated
    public static void debug_setServiceConfig(final FoundationServiceConfig serviceConfig_) {
        CommonContracts.requireNonNull(serviceConfig_);
        logger.debug("setting serviceConfig: " + serviceConfig_);
        FoundationPayPalCore.foundationServiceConfig = serviceConfig_;
    }

    public static FoundationRisk risk() {
        requireIsInitialized();
        return foundationRisk;
    }

    public static FoundationServiceConfig serviceConfig() {
        requireIsInitialized();
        return foundationServiceConfig;
    }

    @Deprecated
    public static void setRememberMe(final boolean rememberMe_) {
        FoundationPayPalCore.rememberMe = rememberMe_;
    }

    @Deprecated
    public static boolean isRememberMe() {
        return rememberMe;
    }

    public static boolean isShouldSendOperabilityHeader() {
        return shouldSendOperabilityHeader;
    }

    public static void setShouldSendOperabilityHeader(boolean shouldSendOperabilityHeader) {
        FoundationPayPalCore.shouldSendOperabilityHeader = shouldSendOperabilityHeader;
    }

    public static void setRiskMitigationChallengePresenter(final RiskMitigationChallengePresenter riskMitigationChallengePresenter_) {
        CommonContracts.requireNonNull(riskMitigationChallengePresenter_);
        requireIsInitialized();
        // Allows one presenter per run. A second call fails this contract unless
        // debug_clearRiskMitigationChallengePresenter has reset the field first.
        DesignByContract.require(riskMitigationChallengePresenter == null, "RiskMitigationChallengePresenter should only be set once upon application start");
        riskMitigationChallengePresenter = riskMitigationChallengePresenter_;
    }

    public static RiskMitigationChallengePresenter getRiskMitigationChallengePresenter() {
        requireIsInitialized();
        return riskMitigationChallengePresenter;
    }

    public static RiskMitigationChallengeManager getRiskMitigationChallengeManager() {
        requireIsInitialized();
        return riskMitigationChallengeManager;
    }


    /**
     * Gate used by risk, serviceConfig and the challenge presenter and manager accessors. It fails
     * the contract until the first setup call has set the flag.
     */
    private static void requireIsInitialized() {
        DesignByContract.require(isInitialized, "FoundationPayPalCore.setup method must be called prior to calling this method");
    }

    public static void debug_clearRiskMitigationChallengePresenter() {
        // Debug builds only. Clearing the field lets setRiskMitigationChallengePresenter be called
        // again.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this method is only allowed in debug mode !!!");
        requireIsInitialized();
        riskMitigationChallengePresenter = null;
    }


    /**
     * Installed into FoundationCore's assessor by the first setup call, so one instance and its
     * in-progress flag serve all callers.
     */
    private static class PayPalCoreDeviceCompatibilityCheck implements DeviceCompatibilityAssessor.DeviceCompatibilityCheck {

        /**
         * True from the start of an operation until its success or failure callback. It is read
         * and written only through the synchronized helpers below.
         */
        private boolean mExecInProgress = false;

        private synchronized boolean isExecInProgress() {
            return mExecInProgress;
        }

        private synchronized void setInProgress(boolean bVal) {
            mExecInProgress = bVal;
        }

        @Override
        public boolean executeCompatibilityCheck(ServiceNonce nonce, final DeviceCompatibilityAssessor.DeviceCompatibilityCheckerListener deviceCompatibilityCheckerListener) {

            // Returns false without touching the listener while a check is running, so the caller
            // knows this request did not start an operation.
            if (isExecInProgress()) {
                return false;
            }

            setInProgress(true);

            DeviceCompatibilityCheckOperation operation = new DeviceCompatibilityCheckOperation(FoundationCore.appContext(), nonce);
            operation.operate(new OperationListener<DeviceCompatibilityCheckResult>() {
                @Override
                public void onSuccess(DeviceCompatibilityCheckResult result) {
                    // The flag is cleared before the listener is notified, so the listener may
                    // start a new check from inside its callback.
                    setInProgress(false);
                    deviceCompatibilityCheckerListener.onSuccess(result);
                    // The completion event follows the listener call, in the success and failure
                    // paths alike.
                    Events.trigger(EVENT_COMPATIBILITY_CHECK_COMPLETED);
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // The failure path clears the flag as well; otherwise every later request
                    // would return false.
                    setInProgress(false);
                    deviceCompatibilityCheckerListener.onFailure(failureMessage);
                    Events.trigger(EVENT_COMPATIBILITY_CHECK_COMPLETED);
                }
            });
            // True means an operation was started. Its result arrives later through the listener.
            return true;
        }

    }
}
