/*
 * Editable account identification that adds one optional nested object, userPartyInfo, to the
 * inherited properties. propertySetClass points at the extended set, and immutableObjectClass
 * pairs this class with BalanceAddAccountIdentificationInfo. Instances can be built empty, from
 * another instance, or from a parcel through CREATOR.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.MutableAccountIdentificationInfo;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * The payer identification sent to complete an add-money challenge: the account identification
 * info plus the payer's names.
 */
public class MutableBalanceAddAccountIdentificationInfo extends MutableAccountIdentificationInfo {

    @Override
    protected Class propertySetClass() {
        return MutableBalanceAddAccountIdentificationInfoPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return BalanceAddAccountIdentificationInfo.class;
    }

    public MutableBalanceAddAccountIdentificationInfo() {
    }

    /**
     * The copy constructor accepts only this subtype, not the base
     * MutableAccountIdentificationInfo and not the immutable class.
     */
    public MutableBalanceAddAccountIdentificationInfo(MutableBalanceAddAccountIdentificationInfo other) {
        super(other);
    }

    public MutableBalanceAddAccountIdentificationInfo(Parcel src) {
        super(src);
    }

    /**
     * Lets Android rebuild the object from a parcel through the parcel constructor and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<MutableBalanceAddAccountIdentificationInfo> CREATOR = new Parcelable.Creator<MutableBalanceAddAccountIdentificationInfo>() {

        @Override
        public MutableBalanceAddAccountIdentificationInfo createFromParcel(Parcel src) {
            return new MutableBalanceAddAccountIdentificationInfo(src);
        }

        @Override
        public MutableBalanceAddAccountIdentificationInfo[] newArray(int size) {
            return new MutableBalanceAddAccountIdentificationInfo[size];
        }
    };

    public static class MutableBalanceAddAccountIdentificationInfoPropertySet extends MutableAccountIdentificationInfoPropertySet {
        public static final String KEY_MutableBalanceAddAccountIdentificationInfo_userPartyInfo = "userPartyInfo";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Nested as a MutableBalanceAddUserPartyInfo, optional and marked sensitive.
            // super.defineProperties runs first so the inherited identification properties stay
            // declared.
            addProperty(Property.mutableModelProperty(KEY_MutableBalanceAddAccountIdentificationInfo_userPartyInfo, MutableBalanceAddUserPartyInfo.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }
}
