package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store (private label) credit card to be added or changed. It is sent to the plcc-card path
 * instead of the payment-card one.
 */
public class MutablePrivateLabelCreditCard extends MutableCredebitCard {

    @Override
    public Class immutableObjectClass() {
        return PrivateLabelCreditCard.class;
    }

    public MutablePrivateLabelCreditCard() {
    }

    public MutablePrivateLabelCreditCard(MutablePrivateLabelCreditCard other) {
        super(other);
    }

    public MutablePrivateLabelCreditCard(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<MutablePrivateLabelCreditCard> CREATOR = new Parcelable.Creator<MutablePrivateLabelCreditCard>() {

        @Override
        public MutablePrivateLabelCreditCard createFromParcel(Parcel src) {
            return new MutablePrivateLabelCreditCard(src);
        }

        @Override
        public MutablePrivateLabelCreditCard[] newArray(int size) {
            return new MutablePrivateLabelCreditCard[size];
        }
    };
}
