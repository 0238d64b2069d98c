package com.paypal.android.foundation.auth;

/**
 * An interface that defines a single method that the client (SDK) must call for queued operations to self-progress.
 */
public interface OnOperationQueuedForAuthenticationListener {
    /**
     * Confirms the client has presented the challenge.
     */
    void confirmChallengePresented();
}
