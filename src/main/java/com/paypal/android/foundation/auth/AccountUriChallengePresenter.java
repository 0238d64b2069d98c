package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * ChallengePresenter for {@link com.paypal.android.foundation.auth.model.UriChallenge}.
 */
public interface AccountUriChallengePresenter extends ChallengePresenter {
    /**
     * Presents an account URI challenge through the interface defined by the implementation.
     *
     * @param uriChallenge The challenge.
     * @param token The token.
     */
    void presentAccountUriChallenge(UriChallenge uriChallenge, Token token);
}
