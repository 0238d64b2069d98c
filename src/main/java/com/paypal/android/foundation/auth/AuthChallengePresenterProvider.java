package com.paypal.android.foundation.auth;

import android.app.Activity;

import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * Provides authentication challenge presenters.
 */
public interface AuthChallengePresenterProvider {

    /**
     * Gets the ChallengePresenter.
     *
     * @param activity The activity
     * @return The {@link ChallengePresenter}
     */
    ChallengePresenter getAuthChallengePresenter(Activity activity);
}
