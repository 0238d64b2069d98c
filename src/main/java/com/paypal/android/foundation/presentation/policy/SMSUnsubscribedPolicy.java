/*
 * Runs after a successful login and, when the account state reports that SMS was stopped, opens
 * SMSUnsubscribedActivity and waits for the add-email flow to finish before reporting completion.
 * execute keeps the listener in a field, registers the event subscriber and starts the view; the
 * subscriber unregisters itself on CompletedAddEmailFlowEvent and calls onPolicyComplete on that
 * listener. When the policy does not apply, completion is reported at once, and both enrollment
 * queries always return false.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.activity.SMSUnsubscribedActivity;
import com.paypal.android.foundation.presentation.event.CompletedAddEmailFlowEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;

public class SMSUnsubscribedPolicy implements AuthenticationSuccessPolicy {

    private static final DebugLogger L = DebugLogger.getLogger(SMSUnsubscribedPolicy.class.getName());
    private PolicyExecuteListener mPolicyHandler;

    @Override
    public boolean isApplicable() {
        boolean isSmsUnsubscribed = AccountState.getInstance().isSmsUnsubscribed();
        L.debug("SMS unsubscribed policy applicable : %s ", isSmsUnsubscribed);
        return isSmsUnsubscribed;
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false;
    }

    @Override
    public boolean hasEnrolled() {
        return false;
    }

    @Override
    public void execute(PolicyExecuteListener policyHandler) {
        L.debug("Executing SMS unsubscribed flow");

        // Kept in a field because completion is reported later by the anonymous subscriber,
        // outside this call.
        mPolicyHandler = policyHandler;
        if (isApplicable()) {
            // Registered before the screen starts so the completion event posted by that flow is
            // not missed.
            mCompletedAddEmailFlowSubscriber.register();

            // The user has stopped SMS (by replying to an SMS), so start the add email flow
            L.debug("Stop SMS replied by user, starting Add Email flow");
            mPolicyHandler.onStartView(SMSUnsubscribedActivity.class,
                    null,
                    LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
        } else {
            // No screen is needed, so the caller can move on to its next policy right away.
            policyHandler.onPolicyComplete();
        }
    }

    private final EventSubscriber mCompletedAddEmailFlowSubscriber = new EventSubscriber() {
        public void onEvent(CompletedAddEmailFlowEvent event) {
            CommonContracts.requireNonNull(event);

            // Unregistering first means one registration yields at most one completion; the next
            // execute registers again.
            unregister();

            if (mPolicyHandler != null) {
                mPolicyHandler.onPolicyComplete();
            }
        }
    };
}
