/*
 * Counts logins that pass through without enrollment: each execute increments the remembered skip
 * count while it is below the cap, then always completes without showing anything.
 */
package com.paypal.android.foundation.presentation.policy;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class LoginSkipCounterPolicy implements AuthenticationSuccessPolicy {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(LoginSkipCounterPolicy.class);
    private static int MAX_POLICY_COUNT = 2;
    @Override
    public boolean hasEnrolled() {
        return false;
    }

    @Override
    public boolean hasReEnrollmentNeeded() {
        return false;
    }

    @Override
    public boolean isApplicable() {
        // With a cap of 2, counts 0 and 1 are applicable; once the count reaches 2, execute stops
        // incrementing it.
        return AuthRememberedStateManager.getInstance().getLoginSkipCounterState().getSkipCount() < MAX_POLICY_COUNT;
    }

    @Override
    public void execute(final PolicyExecuteListener policyExecuteListener) {
        if(isApplicable()) {
            AuthRememberedStateManager.getInstance().getLoginSkipCounterState().incrementSkipCount();
        }

        policyExecuteListener.onPolicyComplete();
    }
}
