package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.AuthAdsUriChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * ChallengePresenter for {@link AuthAdsUriChallenge}.
 */
public interface AuthAdsUriChallengePresenter extends ChallengePresenter {
    /**
     * Presents an auth ADS URI challenge through the interface defined by the implementation.
     *
     * @param authAdsUriChallenge The challenge.
     */
    void presentAuthAdsUriChallenge(final AuthAdsUriChallenge authAdsUriChallenge);
}
