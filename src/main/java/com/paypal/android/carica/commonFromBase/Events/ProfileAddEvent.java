/*
 * Pairs a profile item type with the outcome of adding that item, either as success or as an error
 * built from a failure message. The added item itself is not passed to any constructor and must be
 * attached through the setter.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.type.ProfileItemType;
import com.paypal.android.foundation.account.model.ProfileItem;
import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Event to hold the added profile item and its type
 */
public class ProfileAddEvent extends EventMessage{

    private ProfileItemType mProfileItemType;
    private ProfileItem mProfileItem;

    /**
     * Success case: the error flag is cleared, and the item stays null until setProfileItem is
     * called.
     */
    public ProfileAddEvent(ProfileItemType profileItemType) {
        super(false);
        mProfileItemType = profileItemType;
    }

    public ProfileAddEvent(ProfileItemType profileItemType, FailureMessage failureMessage) {
        super(failureMessage);
        mProfileItemType = profileItemType;
    }

    public ProfileItem getProfileItem() {
        return mProfileItem;
    }

    /**
     * Fills the added item after construction; getProfileItem returns null until this is called.
     */
    public void setProfileItem(ProfileItem profileItem) {
        mProfileItem = profileItem;
    }

    public ProfileItemType getProfileItemType(){return mProfileItemType;}

}
