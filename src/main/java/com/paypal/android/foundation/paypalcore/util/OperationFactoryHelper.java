/*
 * Attaches a challenge presenter to an operation and returns that same operation, so the call can
 * be chained where the operation is built.
 */
package com.paypal.android.foundation.paypalcore.util;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;

/**
 * Helper for setting up operations.
 */
public class OperationFactoryHelper {

    private OperationFactoryHelper() {
    }

    /**
     * op must be non-null; challengePresenter is passed to the operation as given.
     */
    public static Operation setChallengePresenter(Operation op, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(op);
        CommonContracts.requireAny(challengePresenter);
        op.setChallengePresenter(challengePresenter);
        return op;
    }
}
