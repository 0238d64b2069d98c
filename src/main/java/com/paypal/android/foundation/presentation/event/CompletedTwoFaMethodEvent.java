/*
 * Delivers one TwoFaMethod to subscribers. The public constructor checks it with
 * CommonContracts.requireNonNull before storing it, and getMethod() returns that same reference
 * with no further checks.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.core.CommonContracts;

public class CompletedTwoFaMethodEvent extends Event {
    private TwoFaMethod method;

    private CompletedTwoFaMethodEvent() {}

    public CompletedTwoFaMethodEvent(TwoFaMethod method) {
        CommonContracts.requireNonNull(method);
        this.method = method;
    }

    public TwoFaMethod getMethod() {
        return method;
    }
}
