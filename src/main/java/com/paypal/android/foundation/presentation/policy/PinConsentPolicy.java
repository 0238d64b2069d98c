package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.EnablePINConsentActivity;
import com.paypal.android.foundation.presentation.event.CompletedPinActivateConsentEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

/**
 * This class is to enable pin consent
 *
 * The pre-requisites for this are...
 * (1) Remember Me feature enabled
 * (2) A preferred mobile phone on the profile
 * (3) Within the reject count limit (optional)
 * (4) A pin already established
 * (5) Non Biometric user
 */


public class PinConsentPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(PinConsentPolicy.class);
    private PolicyExecuteListener policyHandler;

    @Override
    public boolean hasEnrolled() {
        return AuthRememberedStateManager.getInstance().getPinUserState().getEnablePinConsentAccepted();
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false; //no re-enrollment for phone-pin scenario
    }

    @Override
    public boolean isApplicable() {

        // The enrolled check and the biometric check are both required. A user registered for
        // biometrics never sees this consent.
        boolean isNotEnrolled = !hasEnrolled();

        //only applicable for non-biometric users
        boolean applicable = isNotEnrolled && PinConsentPolicy.isPhonePinActivationConsentApplicable(true) && !AuthRememberedStateManager.getInstance().getBiometricUserState().hasEnrolled();

        return applicable;
    }

    @Override public void execute(PolicyExecuteListener policyHandler) {
        CommonContracts.requireNonNull(policyHandler);
        this.policyHandler = policyHandler;
        // Registered before the applicability check, so the subscriber is active on both branches.
        pinConsentSubscriber.register();
        if (isApplicable()) {
            LOGGER.debug("User is eligible for Phone-Pin activation consent, starting EnablePINConsentActivity");
            policyHandler.onStartView(EnablePINConsentActivity.class, null, LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
        } else {
            LOGGER.debug("Phone-Pin activation consent not applicable, done with policy");
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber pinConsentSubscriber = new EventSubscriber() {
        public void onEvent(CompletedPinActivateConsentEvent event) {
            CommonContracts.requireNonNull(event);
            unregister();
            if (policyHandler != null) {
                policyHandler.onPolicyComplete();
            }
        }
    };


    /**
     * Check for Phone Pin activation Consent eligibility
     * @param includeRejectMaxLimit - whether the reject count max limit is taken into account;
     *                              when false the consent may be applicable even though the limit is reached.
     */
    public static boolean isPhonePinActivationConsentApplicable(boolean includeRejectMaxLimit){
    AccountPermissions accountPermissions = AccountInfo.getInstance().getAccountPermissions();
    AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();

        // Missing permissions or profile means not applicable, whatever the flag.
        if(accountPermissions == null || accountProfile == null){
            return false;
        }

        AuthRememberedStateManager authRememberedStateManager = AuthRememberedStateManager.getInstance();

        // With false, the reject limit is ignored. isApplicable always passes true.
        boolean rejectMaxLimit = includeRejectMaxLimit ?
                authRememberedStateManager.getPinUserState().hasExceededRejectCountMaxLimit() : false;
        // Only the presence of a preferred phone is checked, not whether it is confirmed.
        boolean hasPhone = accountProfile.getPreferredMobilePhone() != null;

        boolean isRemembered = authRememberedStateManager.getRememberedDeviceState().isRememberMeFeatureEnabled();
        boolean FpRegStatus = authRememberedStateManager.getBiometricUserState().hasEnrolled();
        // This requires an established PIN, while CreatePinConsentPolicy requires none. So the
        // same permissions never make both consents applicable.
        boolean applicable = isRemembered &&
                hasPhone && //phone is there
                !rejectMaxLimit &&
                accountPermissions.isPinEstablished() && // PIN established
                !FpRegStatus //Not biometric registered
        ;

        return applicable;
    }
}
