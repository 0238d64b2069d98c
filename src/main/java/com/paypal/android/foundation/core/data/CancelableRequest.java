package com.paypal.android.foundation.core.data;

/**
 * A queued request that can be canceled.
 */
public interface CancelableRequest {
    void cancel();
}
