/*
 * Contract for steps run after authentication: execute either asks the listener to start an
 * activity with a login-flow state, or calls onPolicyComplete when nothing needs showing.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.presentation.LoginFlowStateManager;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

public interface AuthenticationSuccessPolicy {
    boolean hasEnrolled();
    boolean hasReEnrollmentNeeded();
    boolean isApplicable();
    void execute(final PolicyExecuteListener policyExecuteListener);
    interface PolicyExecuteListener{
        void onPolicyComplete();
        void onStartView(Class activityClass, ChallengeParams mActivityParam, LoginFlowStateManager.LoginFlowState loginFlowState);
    }
}
