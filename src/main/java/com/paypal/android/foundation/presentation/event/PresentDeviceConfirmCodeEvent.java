/*
 * Delivers DeviceConfirmCodeChallengeParams to subscribers; the base constructor checks them with
 * requireNonNull, and getChallengeParams() returns them.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.presentation.model.DeviceConfirmCodeChallengeParams;

public class PresentDeviceConfirmCodeEvent extends PresenterEvent<DeviceConfirmCodeChallengeParams> {
    public PresentDeviceConfirmCodeEvent(DeviceConfirmCodeChallengeParams challengeParams) {
        super(challengeParams);
    }
}
