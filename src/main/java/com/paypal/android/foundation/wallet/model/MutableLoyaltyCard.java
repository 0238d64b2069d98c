package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableModelObject;

/**
 * A loyalty card to be added to the wallet or changed. It shares LoyaltyCard's property set; the number and program of a saved card cannot be changed.
 */
public class MutableLoyaltyCard extends MutableModelObject<LoyaltyCard, MutableLoyaltyCard> {

    @Override
    protected Class propertySetClass() {
        return LoyaltyCard.LoyaltyCardPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return LoyaltyCard.class;
    }

    public MutableLoyaltyCard() {
    }

    public MutableLoyaltyCard(LoyaltyCard other) {
        super(other);
    }

    public MutableLoyaltyCard(MutableLoyaltyCard other) {
        super(other);
    }

    public MutableLoyaltyCard(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<MutableLoyaltyCard> CREATOR = new Parcelable.Creator<MutableLoyaltyCard>() {

        @Override
        public MutableLoyaltyCard createFromParcel(Parcel src) {
            return new MutableLoyaltyCard(src);
        }

        @Override
        public MutableLoyaltyCard[] newArray(int size) {
            return new MutableLoyaltyCard[size];
        }
    };
}
