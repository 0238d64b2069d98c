/*
 * Reuses the property set and setters of MutableCredebitCard unchanged, and only pairs the
 * editable card with CandidateCard as its immutable class.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card an issuer offers to add to the wallet, as sent back with the candidate card requests.
 */
public class MutableCandidateCard extends MutableCredebitCard {

    @Override
    public Class immutableObjectClass() {
        return CandidateCard.class;
    }

    public MutableCandidateCard() {
    }

    /**
     * Copies only from another candidate card; there is no constructor that takes a CandidateCard
     * or a plain MutableCredebitCard.
     */
    public MutableCandidateCard(MutableCandidateCard other) {
        super(other);
    }

    public MutableCandidateCard(Parcel src) {
        super(src);
    }

    /**
     * A parcel creator of its own, so a restored object stays a MutableCandidateCard rather than
     * its parent type.
     */
    public static final Parcelable.Creator<MutableCandidateCard> CREATOR = new Parcelable.Creator<MutableCandidateCard>() {

        @Override
        public MutableCandidateCard createFromParcel(Parcel src) {
            return new MutableCandidateCard(src);
        }

        @Override
        public MutableCandidateCard[] newArray(int size) {
            return new MutableCandidateCard[size];
        }
    };
}
