/*
 * Editable holder for a date of birth, a government id and an address, each kept as a mutable
 * model under its own key and each optional in the property set. An instance starts empty, copies
 * from the immutable AccountIdentificationInfo or from another mutable instance, or is rebuilt
 * from a Parcel. updateAccountIdentificationInfo merges another instance into this one through the
 * setters. Those setters reject null, so they cannot clear a field.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.MutableDateSansTime;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * Mutable account identification information.
 */

public class MutableAccountIdentificationInfo extends MutableDataObject<AccountIdentificationInfo, MutableAccountIdentificationInfo> {

    @Override
    protected Class propertySetClass() {
        return MutableAccountIdentificationInfoPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return AccountIdentificationInfo.class;
    }

    public MutableAccountIdentificationInfo() {
    }

    public MutableAccountIdentificationInfo(AccountIdentificationInfo other) {
        super(other);
    }

    public MutableAccountIdentificationInfo(MutableAccountIdentificationInfo other) {
        super(other);

    }

    public MutableAccountIdentificationInfo(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<MutableAccountIdentificationInfo> CREATOR = new Parcelable.Creator<MutableAccountIdentificationInfo>() {

        @Override
        public MutableAccountIdentificationInfo createFromParcel(Parcel src) {
            return new MutableAccountIdentificationInfo(src);
        }

        @Override
        public MutableAccountIdentificationInfo[] newArray(int size) {
            return new MutableAccountIdentificationInfo[size];
        }
    };

    /**
     * Partial merge: only fields present on the argument overwrite this object. For example, if
     * the argument carries only an address, the address is replaced and this object's date of
     * birth and government id stay as they were.
     */
    public void updateAccountIdentificationInfo(MutableAccountIdentificationInfo accountIdentificationInfoToApply) {
        CommonContracts.requireNonNull(accountIdentificationInfoToApply);

        // The null checks matter because each setter calls requireNonNull; without them, one
        // absent field on the argument would make the whole update fail.
        if (null != accountIdentificationInfoToApply.getDateOfBirth()) {
            setDateOfBirth(accountIdentificationInfoToApply.getDateOfBirth());
        }

        if (null != accountIdentificationInfoToApply.getAddress()) {
            setAddress(accountIdentificationInfoToApply.getAddress());
        }

        if (null != accountIdentificationInfoToApply.getGovtIdNumberInfo()) {
            // The setter name differs from the getter name, but both use the govtIdNumberInfo key.
            setGovtIdInfo(accountIdentificationInfoToApply.getGovtIdNumberInfo());
        }
    }

    public void setDateOfBirth(MutableDateSansTime dateOfBirth) {
        CommonContracts.requireNonNull(dateOfBirth);

        // The key string must match the one used by getDateOfBirth and by the property set below.
        setObject(dateOfBirth, "dateOfBirth");
    }

    public MutableDateSansTime getDateOfBirth() {
        return (MutableDateSansTime) getObject("dateOfBirth");
    }

    public void setGovtIdInfo(MutableGovtIdNumberInfo govtIdNumberInfo) {
        CommonContracts.requireNonNull(govtIdNumberInfo);

        setObject(govtIdNumberInfo, "govtIdNumberInfo");
    }

    public MutableGovtIdNumberInfo getGovtIdNumberInfo() {
        return (MutableGovtIdNumberInfo) getObject("govtIdNumberInfo");
    }

    public void setAddress(MutableAddress address) {
        CommonContracts.requireNonNull(address);

        setObject(address, "address");
    }

    public MutableAddress getAddress() {
        return (MutableAddress) getObject("address");
    }

    public static class MutableAccountIdentificationInfoPropertySet extends PropertySet {

        /**
         * All three properties are optional, which lets a default-constructed instance omit any of
         * them. Date of birth and address are also marked sensitive.
         */
        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.mutableModelProperty("dateOfBirth",
                            MutableDateSansTime.class,
                            PropertyTraits.traits().optional().sensitive(),
                            null
                    )
            );

            addProperty(Property.mutableModelProperty("govtIdNumberInfo",
                            MutableGovtIdNumberInfo.class,
                            PropertyTraits.traits().optional(),
                            null
                    )
            );

            addProperty(Property.mutableModelProperty("address",
                            MutableAddress.class,
                            PropertyTraits.traits().optional().sensitive(),
                            null
                    )
            );
        }
    }
}
