/*
 * Editable counterpart of GiftCard: it uses GiftCard's property set and names GiftCard as the type
 * it turns into. It can be built empty, copied from a GiftCard or from another MutableGiftCard, or
 * read back from a Parcel through CREATOR.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableModelObject;

/**
 * A gift card to be added to the wallet or changed. It shares GiftCard's property set.
 */
public class MutableGiftCard extends MutableModelObject<GiftCard, MutableGiftCard> {

    @Override
    protected Class propertySetClass() {
        // Same property set class as the immutable GiftCard, so both describe the same fields.
        return GiftCard.GiftCardPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return GiftCard.class;
    }

    public MutableGiftCard() {
    }

    public MutableGiftCard(GiftCard other) {
        super(other);
    }

    public MutableGiftCard(MutableGiftCard other) {
        super(other);
    }

    public MutableGiftCard(Parcel src) {
        super(src);
    }

    /**
     * Needed by Android's Parcelable contract; createFromParcel hands the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MutableGiftCard> CREATOR = new Parcelable.Creator<MutableGiftCard>() {

        @Override
        public MutableGiftCard createFromParcel(Parcel src) {
            return new MutableGiftCard(src);
        }

        @Override
        public MutableGiftCard[] newArray(int size) {
            return new MutableGiftCard[size];
        }
    };
}
