package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.DeviceConfirmCodeChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * Presents the device confirmation code challenge: asks the user for the code sent to the phone.
 */
public interface DeviceConfirmChallengerPresenter extends ChallengePresenter {

    /**
     * Show the code entry for the given challenge.
     */
    void presentDeviceConfirmCodeChallenge(DeviceConfirmCodeChallenge deviceConfirmCodeChallenge);
}
