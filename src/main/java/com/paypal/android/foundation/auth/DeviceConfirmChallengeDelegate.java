package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.operations.DeviceConfirmChallengerPresenter;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * Callbacks from a DeviceConfirmChallengerPresenter: ask for a new code to be sent, or submit the
 * code the user entered.
 */
public interface DeviceConfirmChallengeDelegate extends ChallengeDelegate {

    /**
     * Resend the device confirmation code to user
     *
     * @param presenter DeviceConfirmChallengerPresenter
     */
    public void resendDeviceConfirmationCode(DeviceConfirmChallengerPresenter presenter);


    /**
     * User has completed the challenge
     *
     * @param presenter DeviceConfirmChallengerPresenter
     * @param confirmationCode  String
     */
    public void completedDeviceConfirmCodeChallenge(DeviceConfirmChallengerPresenter presenter, String confirmationCode);
}
