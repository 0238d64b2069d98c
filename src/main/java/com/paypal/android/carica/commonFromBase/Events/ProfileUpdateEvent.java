package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.type.ProfileItemType;
import com.paypal.android.foundation.account.model.ProfileItem;
import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Event to hold the updated profile item and its type.
 */
public class ProfileUpdateEvent extends EventMessage{

    private ProfileItem mProfileItem;
    private ProfileItemType mProfileItemType;

    /**
     * Success form. The updated item stays null until setProfileItem is called.
     */
    public ProfileUpdateEvent(ProfileItemType profileItemType) {
        super(false);
        mProfileItemType = profileItemType;
    }

    /**
     * Failure form. failureMessage must be non-null; its code and message fill the error fields
     * while the item type is kept.
     */
    public ProfileUpdateEvent(ProfileItemType profileItemType, FailureMessage failureMessage) {
        super(failureMessage);
        mProfileItemType = profileItemType;
    }

    /**
     * Getter for profile item
     * @return ProfileItem the profile item
     */
    public ProfileItem getProfileItem() {
        return mProfileItem;
    }

    public ProfileItemType getmProfileItemType() {
        return mProfileItemType;
    }

    /**
     * Setter for profile item
     * @param profileItem the profile item
     */
    public void setProfileItem(ProfileItem profileItem) {
        mProfileItem = profileItem;
    }
}
