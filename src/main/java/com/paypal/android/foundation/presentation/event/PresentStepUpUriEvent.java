/*
 * Shares RedirectUriChallengeParams with PresentAuthAdsUriEvent, so subscribers tell the two apart
 * only by class.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.presentation.model.RedirectUriChallengeParams;

public class PresentStepUpUriEvent extends PresenterEvent<RedirectUriChallengeParams> {
    public PresentStepUpUriEvent(RedirectUriChallengeParams challengeParams) {
        super(challengeParams);
    }
}
