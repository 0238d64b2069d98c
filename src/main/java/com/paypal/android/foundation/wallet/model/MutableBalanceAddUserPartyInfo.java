/*
 * Editable counterpart of BalanceAddUserPartyInfo. It defines no properties of its own, so a field
 * added to that set appears here too. It can be built empty, from the immutable object, from
 * another mutable one, or from a parcel.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableDataObject;

/**
 * The names of the person adding money, as sent with the payer identification. It shares
 * BalanceAddUserPartyInfo's property set.
 */
public class MutableBalanceAddUserPartyInfo extends MutableDataObject<BalanceAddUserPartyInfo, MutableBalanceAddUserPartyInfo> {

    @Override
    protected Class propertySetClass() {
        // Reusing the immutable class's set keeps both forms on one list of keys and rules.
        return BalanceAddUserPartyInfo.UserPartyInfoPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return BalanceAddUserPartyInfo.class;
    }

    public MutableBalanceAddUserPartyInfo() {
    }

    public MutableBalanceAddUserPartyInfo(BalanceAddUserPartyInfo other) {
        super(other);
    }

    public MutableBalanceAddUserPartyInfo(MutableBalanceAddUserPartyInfo other) {
        super(other);
    }

    public MutableBalanceAddUserPartyInfo(Parcel src) {
        super(src);
    }

    /**
     * The parcel creator Android needs to restore the object; it delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<MutableBalanceAddUserPartyInfo> CREATOR = new Parcelable.Creator<MutableBalanceAddUserPartyInfo>() {

        @Override
        public MutableBalanceAddUserPartyInfo createFromParcel(Parcel src) {
            return new MutableBalanceAddUserPartyInfo(src);
        }

        @Override
        public MutableBalanceAddUserPartyInfo[] newArray(int size) {
            return new MutableBalanceAddUserPartyInfo[size];
        }
    };
}
