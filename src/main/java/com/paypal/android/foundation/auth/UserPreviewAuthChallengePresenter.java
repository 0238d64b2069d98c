/*
 * Presents a user preview auth challenge together with a string-to-string map; the presenter
 * receives both in one call.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.operations.UserPreviewAuthChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

import java.util.HashMap;

public interface UserPreviewAuthChallengePresenter extends ChallengePresenter {
    void presentUserPreviewAuthChallenge(UserPreviewAuthChallenge userPreviewChallenge, HashMap<String, String> result);

}
