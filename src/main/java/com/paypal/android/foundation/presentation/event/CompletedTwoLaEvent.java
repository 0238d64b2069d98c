/*
 * Publishes one boolean outcome, fixed at construction and read back through isSuccess(), with no
 * validation.
 */
package com.paypal.android.foundation.presentation.event;

public class CompletedTwoLaEvent extends Event {
    private boolean success;

    private CompletedTwoLaEvent() {}

    public CompletedTwoLaEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
