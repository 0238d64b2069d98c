/*
 * Decides after login whether to offer the user preview consent screen, and if so starts it and
 * records that it was shown. Remember me must be enabled on the device; after that the feature
 * must be allowed by UserDeviceFeatureStatus, the user not yet enrolled, and the stored shown
 * count below MAX_REJECT_COUNT in UserPreviewUserState. execute stores the listener, registers a
 * subscriber, starts the view and increments the count; the subscriber unregisters on
 * CompletedUserPreviewConsentFlowEvent and reports completion. When not eligible, completion is
 * reported at once.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.UserPreviewConsentActivity;
import com.paypal.android.foundation.presentation.config.UserDeviceFeatureStatus;
import com.paypal.android.foundation.presentation.event.CompletedUserPreviewConsentFlowEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class UserPreviewConsentPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger L = DebugLogger.getLogger(UserPreviewConsentPolicy.class.getName());

    /**
     * With 2, the screen can be shown on at most two executions: counts 0 and 1 pass, 2 fails.
     */
    private static int MAX_REJECT_COUNT = 2;
    private PolicyExecuteListener mPolicyHandler;

    @Override
    public boolean isApplicable() {
        // Remember me off returns false before the feature, enrollment and count checks are read.
        if (!AuthRememberedStateManager.getInstance().getRememberedDeviceState().isRememberMeFeatureEnabled()) {
            L.debug("User Preview feature is not applicable because remember me is false.");
            return false;
        }

        boolean isUserPreviewAllowed = UserDeviceFeatureStatus.isUserPreviewAllowed();
        boolean userPreviewEnrolled = hasEnrolled();
        boolean reachedUserPreviewConsentMaxShownCount = (AuthRememberedStateManager.getInstance().getUserPreviewUserState().getUserpreviewEnrollmentShownCount() >= MAX_REJECT_COUNT);

        // Example: allowed, not enrolled, count 1 gives true; count 2 or an enrolled user gives
        // false.
        boolean isEligible = isUserPreviewAllowed && !userPreviewEnrolled && !reachedUserPreviewConsentMaxShownCount;


        StringBuilder checkpoints = new StringBuilder();
        checkpoints.append(" reachedUserPreviewConsentMaxShownCount=").append(reachedUserPreviewConsentMaxShownCount)
                .append(" userPreviewEnrolled=").append(userPreviewEnrolled)
                .append(" userPreviewAllowed=").append(isUserPreviewAllowed);

        L.debug("User Preview feature enrollment policy applicable: %s , checkpoints: %s", isEligible, checkpoints);
        return isEligible;
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false;
    }

    @Override
    public boolean hasEnrolled() {
        return AuthRememberedStateManager.getInstance().getUserPreviewUserState().hasEnrolled();
    }

    @Override
    public void execute(PolicyExecuteListener policyHandler) {
        L.debug("Executing user preview enrollment consent");
        mPolicyHandler = policyHandler;

        if (isApplicable()) {
            // Registered before the screen starts so the completion event from the consent flow is
            // received.
            mCompletedUserPreviewConsentFlowSubscriber.register();
            L.debug("Eligible for User Preview, starting user preview consent flow");
            mPolicyHandler.onStartView(UserPreviewConsentActivity.class,
                    null,
                    LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
            // Incremented once per showing, after the view is started, regardless of how the user
            // answers.
            AuthRememberedStateManager.getInstance().getUserPreviewUserState().incrementUserPreviewEnrollmentShownCount();
        } else {
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber mCompletedUserPreviewConsentFlowSubscriber = new EventSubscriber() {
        public void onEvent(CompletedUserPreviewConsentFlowEvent userPreviewEnrollFlowCompletedEvent) {
            CommonContracts.requireNonNull(userPreviewEnrollFlowCompletedEvent);
            // Unregistering keeps a later event from completing this policy a second time.
            unregister();
            if (mPolicyHandler != null) {
                mPolicyHandler.onPolicyComplete();
            }
        }
    };
}
