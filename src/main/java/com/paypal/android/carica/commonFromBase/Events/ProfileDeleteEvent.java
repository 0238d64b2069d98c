/*
 * Pairs a profile item type with the outcome of deleting that item. Success clears the error flag,
 * while failure copies the code and text from a failure message.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.type.ProfileItemType;
import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Event to hold the type of the deleted profile item
 */
public class ProfileDeleteEvent extends EventMessage{

    private ProfileItemType mProfileItemType;

    public ProfileDeleteEvent(ProfileItemType profileItemType) {
        super(false);
        mProfileItemType = profileItemType;
    }

    /**
     * Failure case: the base constructor sets the error flag and reads the code and text from the
     * failure, which therefore must be non-null.
     */
    public ProfileDeleteEvent(ProfileItemType profileItemType, FailureMessage failureMessage) {
        super(failureMessage);
        mProfileItemType = profileItemType;
    }

    public ProfileItemType getProfileItemType(){return mProfileItemType;}

}
