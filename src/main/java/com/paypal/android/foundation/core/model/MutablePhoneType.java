/*
 * Editable phone type that shares PhoneTypePropertySet with the immutable PhoneType. Its name can
 * only be set from the fixed PhoneTypeName values, and each is stored as its display string.
 * Constructors build an empty object, a copy of a PhoneType or of another editable one, or one
 * read from a Parcel through CREATOR. As a MutableModelObject, its uniqueId is made optional, so a
 * new type can exist without one.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Editable phone type. New phones name their type with a PhoneTypeName.
 */
public class MutablePhoneType extends MutableModelObject<PhoneType, MutablePhoneType> {

    public enum PhoneTypeName {
        UNKNOWN("Unknown"),
        HOME("Home"),
        WORK("Work"),
        MOBILE("Mobile");

        private final String value;

        PhoneTypeName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Android rebuilds parceled instances through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MutablePhoneType> CREATOR = new Parcelable.Creator<MutablePhoneType>() {
        @Override
        public MutablePhoneType createFromParcel(Parcel in) {
            return new MutablePhoneType(in);
        }

        @Override
        public MutablePhoneType[] newArray(int size) {
            return new MutablePhoneType[size];
        }
    };

    public MutablePhoneType() {
        super();
    }

    public MutablePhoneType(PhoneType phoneType) {
        super(phoneType);
    }

    public MutablePhoneType(MutablePhoneType mutablePhoneType) {
        super(mutablePhoneType);
    }

    public MutablePhoneType(Parcel in) {
        super(in);
    }

    @Override
    protected Class propertySetClass() {
        return PhoneTypePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return PhoneType.class;
    }

    public String getName() {
        return (String) getObject(NamedModelObjectPropertySet.KEY_named_name);
    }

    public void setName(PhoneTypeName name) {
        CommonContracts.requireNonNull(name);
        // Stores the display string, not the enum: PhoneTypeName.MOBILE saves "Mobile", and
        // getName then returns that string.
        setObject(name.getValue(), NamedModelObjectPropertySet.KEY_named_name);
    }
}
