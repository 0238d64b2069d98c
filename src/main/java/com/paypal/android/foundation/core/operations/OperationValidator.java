package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Decides whether an operation may run: null to proceed, or the failure to end it with.
 */
public interface OperationValidator {
    FailureMessage canProceed(Operation operation);
}
