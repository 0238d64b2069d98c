/*
 * Decides after login whether to show the trusted primary device enrollment screen, and if so
 * starts it and records that it was shown. Eligibility needs the feature allowed by
 * UserDeviceFeatureStatus or a developer force flag in a debuggable build, no existing enrollment,
 * and a stored shown count below MAX_REJECT_COUNT, all read through AuthRememberedStateManager's
 * TrustedPrimaryDeviceState. execute stores the listener, registers a subscriber, starts the view
 * and bumps the shown count; the subscriber unregisters on
 * TrustedPrimaryDeviceEnrollFlowCompletedEvent and reports completion. When not eligible,
 * completion is reported immediately.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.TrustedPrimaryDeviceEnrollmentActivity;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;
import com.paypal.android.foundation.presentation.config.UserDeviceFeatureStatus;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.TrustedPrimaryDeviceEnrollFlowCompletedEvent;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class TrustedPrimaryDeviceEnrollmentPolicy implements AuthenticationSuccessPolicy {

    private static final DebugLogger L = DebugLogger.getLogger(TrustedPrimaryDeviceEnrollmentPolicy.class.getName());
    /**
     * Limit on how often the screen is offered: with 2, counts 0 and 1 pass the check and a count
     * of 2 stops it.
     */
    private static int MAX_REJECT_COUNT = 2;
    private PolicyExecuteListener mPolicyHandler;

    @Override
    public boolean isApplicable() {
        boolean deviceFeatureEnabled = UserDeviceFeatureStatus.isTrustedPrimaryDeviceAllowed();
        // The developer flag only counts in a debuggable app, so other builds depend on the
        // feature status alone.
        boolean tpdForceEnrollmentFromDevConfig = FoundationCore.appInfo().isDebuggable()
                && DeveloperConfigState.getInstance().isForceTpdEnrollment();
        boolean tpdEnrolled = hasEnrolled();
        boolean reachedTpdConsentMaxShownCount = (AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().getTpdEnrollmentShownCount() >= MAX_REJECT_COUNT);

        // Example: force false, feature allowed, not enrolled, shown count 1 gives true; the same
        // values with count 2 give false, and an enrolled device gives false even when forced.
        boolean isEligible = (tpdForceEnrollmentFromDevConfig || deviceFeatureEnabled) && !tpdEnrolled && !reachedTpdConsentMaxShownCount;

        // Built only for the debug log line below; it does not affect the result.
        StringBuilder checkpoints = new StringBuilder();
        checkpoints.append(" tpdForceEnrollmentFromDevConfig=").append(tpdForceEnrollmentFromDevConfig)
                .append(" reachedTpdConsentMaxShownCount=").append(reachedTpdConsentMaxShownCount)
                .append(" tpdEnrolled=").append(tpdEnrolled);

        L.debug("TPD feature enrollment policy applicable: %s , checkpoints: %s", isEligible, checkpoints);
        return isEligible;
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        // No re-enrollment policy for TPD
        return false;
    }

    @Override
    public boolean hasEnrolled() {
        return AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().hasEnrolled();
    }

    @Override
    public void execute(PolicyExecuteListener policyHandler) {
        L.debug("Executing trusted device enrollment consent");
        mPolicyHandler = policyHandler;

        if (isApplicable()) {
            // Registered before the view starts so the flow's completion event reaches this
            // subscriber.
            mTrustedPrimaryDeviceFlowCompletionSubscriber.register();
            L.debug("Eligible for trusted primary device, starting trusted primary device enrollment flow");
            mPolicyHandler.onStartView(TrustedPrimaryDeviceEnrollmentActivity.class,
                    null,
                    LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
            // Counted after the screen is started, whatever the user then chooses, so each showing
            // moves the stored count toward the limit checked in isApplicable.
            AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().incrementTpdEnrollmentShownCount();
        } else {
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber mTrustedPrimaryDeviceFlowCompletionSubscriber = new EventSubscriber() {
        public void onEvent(TrustedPrimaryDeviceEnrollFlowCompletedEvent trustedPrimaryDeviceEnrollFlowCompletedEvent) {
            CommonContracts.requireNonNull(trustedPrimaryDeviceEnrollFlowCompletedEvent);
            // Removed before reporting so one showing produces one completion.
            unregister();
            if (mPolicyHandler != null) {
                mPolicyHandler.onPolicyComplete();
            }
        }
    };
}
