/*
 * Extends raw PresenterEvent with only a FailureMessage constructor, so getChallengeParams()
 * always returns null.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.message.FailureMessage;

public class PresentTwoFaFailureEvent extends PresenterEvent {
    public PresentTwoFaFailureEvent(FailureMessage aFailureMessage) {
        super(aFailureMessage);
    }
}
