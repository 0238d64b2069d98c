/*
 * Offers device-confirmation consent after login when it has not been accepted, has not reached
 * the shown-count cap and the device feature status allows it. execute stores the listener. Only
 * on the applicable path does it register the completion subscriber, start the consent activity
 * and increment the shown count; otherwise it completes at once. On the completion event the
 * subscriber wipes the login skip counter if consent was accepted or the cap was reached, then
 * reports completion.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.DeviceConfirmationConsentActivity;
import com.paypal.android.foundation.presentation.config.UserDeviceFeatureStatus;
import com.paypal.android.foundation.presentation.event.DeviceConfirmationFlowCompleteEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class DeviceConfirmationPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(DeviceConfirmationPolicy.class);
    /**
     * Shown-count cap: execute increments the count on each showing, so after two showings the
     * count is 2 and isApplicable returns false.
     */
    private static int MAX_REJECT_COUNT = 2;
    private PolicyExecuteListener mPolicyHandler;

    @Override
    public boolean hasEnrolled() {
        return AuthRememberedStateManager.getInstance().getDeviceConfirmationState().getDeviceConfirmationConsentAccepted();
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false;
    }

    @Override
    public boolean isApplicable() {
        boolean hasReachedMaxShownCount =
                AuthRememberedStateManager.getInstance().getDeviceConfirmationState().getDeviceConfirmationConsentShownCount() >= MAX_REJECT_COUNT;
        boolean applicable = !hasEnrolled() && !hasReachedMaxShownCount && UserDeviceFeatureStatus.isPhoneDeviceConfirmationAllowed();

        StringBuilder checkpoints = new StringBuilder();
        checkpoints.append(" hasReachedMaxShownCount=").append(hasReachedMaxShownCount)
                .append(" hasEnrolled=").append(hasEnrolled())
                .append(" isPhoneDeviceConfirmationAllowed=").append(UserDeviceFeatureStatus.isPhoneDeviceConfirmationAllowed());

        LOGGER.debug("Device confirmation applicable: %s , checkpoints: %s", applicable, checkpoints);
        return applicable;
    }

    @Override
    public void execute(final PolicyExecuteListener policyHandler) {
        // The listener is called directly on both branches, so a non-null one is required.
        mPolicyHandler = policyHandler;
        if(isApplicable()) {
            // Registered only when the activity is about to be started, so an immediate completion
            // leaves no subscriber waiting.
            mDeviceConfirmationFlowCompletionSubscriber.register();
            LOGGER.debug("User is eligible for device confirmation, starting device confirmation flow");
            mPolicyHandler.onStartView(DeviceConfirmationConsentActivity.class, null, LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
            // Incremented after onStartView, so the completion handler sees this showing: after
            // the second showing the count is 2 and the skip counter is wiped even if consent was
            // declined.
            AuthRememberedStateManager.getInstance().getDeviceConfirmationState().incrementDeviceConfirmationConsentShownCount();
        } else {
            mPolicyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber mDeviceConfirmationFlowCompletionSubscriber = new EventSubscriber() {
        public void onEvent(DeviceConfirmationFlowCompleteEvent event) {
            CommonContracts.requireNonNull(event);
            unregister();
            if (mPolicyHandler != null) {
                boolean hasReachedMaxShownCount = AuthRememberedStateManager.getInstance().getDeviceConfirmationState()
                        .getDeviceConfirmationConsentShownCount() >= MAX_REJECT_COUNT;
                if (AuthRememberedStateManager.getInstance().getDeviceConfirmationState().getDeviceConfirmationConsentAccepted()
                        || hasReachedMaxShownCount) {
                    AuthRememberedStateManager.getInstance().getLoginSkipCounterState().wipeSkipCount();
                }
                mPolicyHandler.onPolicyComplete();
            }
        }
    };
}
