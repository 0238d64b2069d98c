package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.paypalcore.model.RedirectUriChallenge;

/**
 * Presents a challenge that the user answers on a web page, which returns to the challenge's
 * return URI.
 */
public interface RedirectUriChallengePresenter extends ChallengePresenter {
    void presentRedirectUriChallenge(RedirectUriChallenge challenge);
}
