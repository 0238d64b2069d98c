package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Challenge;

/**
 * The user's answer to a challenge, as the operation that carries the conversation on.
 */
public abstract class ChallengeResult<T extends Challenge> {
    protected final T challenge;

    protected ChallengeResult(T challenge) {
        CommonContracts.requireAny(challenge);
        this.challenge = challenge;
    }

    public abstract Operation nextOperation();
}
