package com.paypal.android.foundation.account;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;

/**
 * Test helper: runs the library's operations against the stand-in server (stubs/server) as the
 * user that core.StandInSetup.logIn logged in.
 */
public final class StandInSession {
    private StandInSession() {
    }

    /**
     * Runs the operation as the app does (OperationsProxy) and waits, running the main looper,
     * until its listener is called.
     *
     * @return the result; fails with the failure message's text when the operation failed
     */
    public static <T> T run(Operation<T> operation) throws Exception {
        final Object[] outcome = new Object[1];
        final boolean[] done = new boolean[1];
        new OperationsProxy().executeOperation(operation, new OperationListener<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
                done[0] = true;
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                outcome[0] = failureMessage;
                done[0] = true;
            }
        });
        core.StandInSetup.waitUntil("the operation's answer", () -> done[0]);
        if (outcome[0] instanceof FailureMessage) {
            FailureMessage failure = (FailureMessage) outcome[0];
            throw new AssertionError("operation failed: " + failure.getErrorCode() + " " + failure.getMessage());
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }
}
