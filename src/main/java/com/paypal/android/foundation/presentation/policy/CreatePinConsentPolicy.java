/*
 * Decides whether to offer the create-PIN consent screen after login and, when it does, waits for
 * the flow's completion event before reporting the policy done. Applicability combines the
 * remembered consent state, a shown-count cap, account data from AccountInfo and the PIN
 * configuration. execute stores the listener and registers the subscriber before deciding, and the
 * subscriber later calls that same listener. When the consent was accepted or the cap was reached,
 * the shared login skip counter is wiped before completion.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.activity.CreatePinConsentActivity;
import com.paypal.android.foundation.presentation.config.PresentationConfig;
import com.paypal.android.foundation.presentation.event.CompletedCreatePinFlowEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class CreatePinConsentPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(CreatePinConsentPolicy.class);

    //The create pin consent is applicable until the user accepts it or it has been shown 2 times.
    private static int MAX_CONSENT_SHOW_COUNT = 2;
    /**
     * Set by execute and read by the event subscriber; while it is null, a completion event
     * finishes without any callback.
     */
    private PolicyExecuteListener policyHandler;

    @Override
    public boolean hasEnrolled() {
        return AuthRememberedStateManager.getInstance().getCreatePinConsentState().getCreatePinConsentAccepted();
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false;
    }

    @Override
    public boolean isApplicable() {
        boolean hasReachedMaxShownCount = AuthRememberedStateManager.getInstance().getCreatePinConsentState().getCreatePinConsentShownCount()
                >= MAX_CONSENT_SHOW_COUNT;
        boolean isConsentApplicable = isPhonePinCreateConsentApplicable();
        // All three must hold: not accepted, consent eligible and shown count 1 gives true, while
        // shown count 2 gives false whatever the rest.
        boolean applicable = !hasEnrolled() && isConsentApplicable && !hasReachedMaxShownCount;

        // Built only for the debug log; it calls hasEnrolled a second time instead of reusing the
        // earlier result.
        StringBuilder checkpoints = new StringBuilder();
        checkpoints.append(" hasReachedMaxShownCount=").append(hasReachedMaxShownCount)
                .append(" hasEnrolled=").append(hasEnrolled())
                .append(" isConsentApplicable=").append(isConsentApplicable);

        LOGGER.debug("Create Pin applicable: %s , checkpoints: %s", applicable, checkpoints);
        return applicable;
    }

    @Override
    public void execute(PolicyExecuteListener policyHandler) {
        CommonContracts.requireNonNull(policyHandler);
        this.policyHandler = policyHandler;
        // Registered before the applicability check, on both branches, so the subscriber is
        // already listening when the started activity's flow finishes.
        pinConsentSubscriber.register();
        if (isApplicable()) {
            LOGGER.debug("User is eligible for Create Phone-Pin consent, starting CreatePinConsentActivity");
            // No ChallengeParams are passed; the activity starts with the
            // account-consent-challenge login-flow state.
            policyHandler.onStartView(CreatePinConsentActivity.class, null, LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
        } else {
            LOGGER.debug("Create Phone-Pin consent not applicable, done with policy");
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber pinConsentSubscriber = new EventSubscriber() {
        public void onEvent(CompletedCreatePinFlowEvent event) {
            CommonContracts.requireNonNull(event);
            // Unregisters before acting, so one registration leads to one completion callback.
            unregister();
            if (policyHandler != null) {
                boolean hasReachedMaxShownCount = AuthRememberedStateManager.getInstance().getCreatePinConsentState().getCreatePinConsentShownCount()
                        >= MAX_CONSENT_SHOW_COUNT;
                // Accepted consent makes hasEnrolled true, and a reached cap makes isApplicable
                // false, so in either case the offer is over and the login skip counter is wiped.
                if (AuthRememberedStateManager.getInstance().getCreatePinConsentState().getCreatePinConsentAccepted() || hasReachedMaxShownCount) {
                    AuthRememberedStateManager.getInstance().getLoginSkipCounterState().wipeSkipCount();
                }
                policyHandler.onPolicyComplete();
            }
        }
    };

    public static boolean isPhonePinCreateConsentApplicable(){
        AccountPermissions accountPermissions = AccountInfo.getInstance().getAccountPermissions();
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        // Without both permissions and profile loaded there is nothing to judge eligibility on, so
        // the answer is false.
        if(accountPermissions == null || accountProfile == null){
            return false;
        }

        // The country comes from MiscUtils' default country code and must appear in the configured
        // supported list.
        boolean countryIsSupported = PresentationConfig.getInstance().getPinConfig().getSupportedCountries().contains(MiscUtils.getDefaultCountryCode());
        boolean isEligibleForPhonePinUser = accountProfile.hasConfirmedMobilePhone();
        boolean hasPinEstablished = accountPermissions.isPinEstablished();
        boolean isCreatePinFlowEnabledInConfig = PresentationConfig.getInstance().getCreatePinConfig().isFlowEnabled();
        // All four must hold: a confirmed mobile phone, a supported country and an enabled flow
        // still give false if a PIN is already established.
        boolean isConsentApplicable = (!hasPinEstablished && isEligibleForPhonePinUser && countryIsSupported && isCreatePinFlowEnabledInConfig);

        StringBuilder checkpoints = new StringBuilder();
        checkpoints.append(" hasConfirmedMobilePhone=").append(isEligibleForPhonePinUser)
                .append(" hasPinEstablished=").append(hasPinEstablished)
                .append(" isCountrySupported=").append(countryIsSupported)
                .append(" isCreatePinFlowEnabledInConfig=").append(isCreatePinFlowEnabledInConfig);
        LOGGER.debug("Create Pin applicable: %s , checkpoints: %s", isConsentApplicable, checkpoints);

        return isConsentApplicable;
    }
}
