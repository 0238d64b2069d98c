package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

/**
* Generic presenter event, which can also optionally inject in a failure message
*
* @param <T> challenge params type holding presenter data
*/
public abstract class PresenterEvent<T extends ChallengeParams> extends Event {
    /**
     * Each constructor sets only one of these two fields; the other stays null.
     */
    protected T challengeParams;
    private FailureMessage failureMessage;

    /**
     * Params are null-checked before storing; failureMessage stays null on this path.
     */
    protected PresenterEvent(T challengeParams) {
        CommonContracts.requireNonNull(challengeParams);
        this.challengeParams = challengeParams;
    }

    @Deprecated
    protected PresenterEvent(FailureMessage failureMessage) {
        this.failureMessage = failureMessage;
    }

    @Deprecated
    public FailureMessage getFailureMessage() {
        return failureMessage;
    }

    public T getChallengeParams() {
        return challengeParams;
    }
}
