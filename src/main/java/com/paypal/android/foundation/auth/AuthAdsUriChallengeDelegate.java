package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * Authorized device set UriChallenge delegate.
 */
public interface AuthAdsUriChallengeDelegate extends ChallengeDelegate {

    /**
     * Completed challenge.
     *
     * @param presenter The presenter
     */
    void completedAuthAdsUriChallenge(AuthAdsUriChallengePresenter presenter);

}
