package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * This protocol enables TwoFaMethodChallengePresentor to contact its delegate when the user has selected a {@link TwoFaMethod}.
 */
public interface TwoFaMethodChallengeDelegate extends ChallengeDelegate {
    /**
     * User has selected a {@link TwoFaMethod}.
     *
     * @param twoFaMethodChallengePresenter TwoFaMethodChallengePresentor
     * @param twoFaMethod                   selected TwoFaMethod
     */
    void completedTwoFaMethodChallenge(TwoFaMethodChallengePresenter twoFaMethodChallengePresenter, TwoFaMethod twoFaMethod);
}
