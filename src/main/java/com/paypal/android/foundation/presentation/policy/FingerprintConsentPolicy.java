/*
 * Offers fingerprint or native biometric registration after login when the device is supported,
 * the user has not registered, remember-me is on and the skip limit is not exceeded. execute
 * stores the listener and registers the completion subscriber before deciding, then either starts
 * FingerprintActivity or completes at once. When the consent flow ends, the subscriber unregisters
 * and reports completion. State comes from AccountInfo, AuthRememberedStateManager,
 * FoundationBiometric and FingerprintPolicyHelper.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.FingerprintActivity;
import com.paypal.android.foundation.presentation.event.CompletedFingerprintRegistrationConsentEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class FingerprintConsentPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(FingerprintConsentPolicy.class);
    /**
     * Assigned in execute and read by the subscriber; a completion event that arrives before
     * execute produces no callback.
     */
    private PolicyExecuteListener policyHandler;


    @Override
    public void execute(PolicyExecuteListener policyHandler) {
        CommonContracts.requireNonNull(policyHandler);
        this.policyHandler = policyHandler;
        // Registered on both branches before the check, so the completion event from
        // FingerprintActivity is not missed.
        fingerprintConsentSubscriber.register();
        if (isApplicable()) {
            LOGGER.debug("User and device is eligible for fingerprint activation, starting FingerprintActivity");
            // Uses the authentication-success challenge state, not the account-consent state that
            // the PIN and device policies pass.
            policyHandler.onStartView(FingerprintActivity.class, null, LoginFlowStateManager.LoginFlowState.LoginFlowStateAuthenticationSuccessChallengePresented);
        } else {
            LOGGER.debug("Fingerprint activation consent not applicable, done with policy");
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber fingerprintConsentSubscriber = new EventSubscriber() {
        public void onEvent(CompletedFingerprintRegistrationConsentEvent event) {
            CommonContracts.requireNonNull(event);
            unregister();
            if (policyHandler != null) {
                policyHandler.onPolicyComplete();
            }
        }
    };

    /**
     * Enrolled when a profile exists and either fingerprint or native biometric registration is recorded.
     */
    @Override
    public boolean hasEnrolled() {
        return AccountInfo.getInstance().getAccountProfile() != null && (AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationStatus() ||
                AuthRememberedStateManager.getInstance().getBiometricUserState().getNativeBiometricRegistrationStatus() );
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        // Reports the stored native biometric re-enrollment flag; isApplicable does not consult
        // it.
        return AuthRememberedStateManager.getInstance().getBiometricUserState().getNativeBiometricReEnrollment();
    }

    @Override
    public boolean isApplicable() {
        // Short-circuits: the device support check runs first, so an unsupported device never
        // reaches the profile and remembered-state lookups.
        return !FingerprintPolicyHelper.isFingerprintDeviceNotSupported() && !hasEnrolled() && isFingerprintActivationConsentApplicable();
    }

    /**
     * Applicable when a profile exists, biometrics are available, remember me is enabled
     * and the registration skip limit has not been exceeded.
     */
    private boolean isFingerprintActivationConsentApplicable() {
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        boolean isEnablePolicy = false;

        // Needs both a loaded profile and available biometrics; otherwise the result stays false.
        if((accountProfile != null) && isBiometricAvailableOnDevice()){

            AuthRememberedStateManager authRememberedStateManager = AuthRememberedStateManager.getInstance();

            boolean isRemembered = authRememberedStateManager.getRememberedDeviceState().isRememberMeFeatureEnabled();
            boolean rejectMaxLimit = AuthRememberedStateManager.getInstance().getBiometricUserState().hasExceededFingerprintRegistrationSkippedCounterLimit();

            // Remember-me on and skip limit not exceeded gives true; either one failing gives
            // false.
            isEnablePolicy =  isRemembered && !rejectMaxLimit;
        }
        return isEnablePolicy;
    }

    /**
     * Protected so that a subclass can replace the availability check; a null FoundationBiometric
     * instance counts as unavailable.
     */
    protected boolean isBiometricAvailableOnDevice(){
        final FoundationBiometric foundationBiometric = FoundationBiometric.getInstance();
        return foundationBiometric != null && foundationBiometric.isBiometricAvailable();
    }
}
