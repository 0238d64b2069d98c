/*
 * Editable counterpart of FieldItem that carries only a fieldId and the entered value. It can be
 * built from those two strings, copied from another instance, or rebuilt from a Parcel through
 * CREATOR. immutableObjectClass pairs it with FieldItem.
 */
package com.paypal.android.foundation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * The value entered for one sign-up field, sent as {"fieldId": ..., "value": ...}.
 */
public class MutableFieldItem extends MutableDataObject<FieldItem, MutableFieldItem> {

    public static final Parcelable.Creator<MutableFieldItem> CREATOR = new Parcelable.Creator<MutableFieldItem>() {
        @Override
        public MutableFieldItem createFromParcel(Parcel in) {
            return new MutableFieldItem(in);
        }

        @Override
        public MutableFieldItem[] newArray(int size) {
            return new MutableFieldItem[size];
        }
    };

    public MutableFieldItem(String fieldId, String value) {
        super();
        // fieldId must be non-empty, but value only non-null, so "" is accepted as an entered
        // value.
        CommonContracts.requireNonEmptyString(fieldId);
        CommonContracts.requireNonNull(value);
        // setObject takes the value first and the property key second.
        setObject(fieldId, MutableFieldItemPropertySet.KEY_mutableFieldItem_fieldId);
        setObject(value, MutableFieldItemPropertySet.KEY_mutableFieldItem_value);
    }

    public MutableFieldItem(MutableFieldItem mutableObject) {
        super(mutableObject);
    }

    public MutableFieldItem(Parcel in) {
        super(in);
    }

    @Override
    protected Class propertySetClass() {
        return MutableFieldItemPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        // This links the mutable form back to FieldItem; FieldItem reads its own keys from
        // FieldItemPropertySet, not from this set.
        return FieldItem.class;
    }

    public static class MutableFieldItemPropertySet extends PropertySet {
        static final String KEY_mutableFieldItem_fieldId = "fieldId";
        static final String KEY_mutableFieldItem_value = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The keys match the constructor's calls. fieldId keeps the same non-empty rule as
            // FieldItemPropertySet, with editable added.
            addProperty(Property.stringProperty(KEY_mutableFieldItem_fieldId, PropertyTraits.traits().required().nonEmpty().editable(), null));
            // value is required but, unlike fieldId, not non-empty, which matches the
            // constructor's check. It is the only property here marked sensitive.
            addProperty(Property.stringProperty(KEY_mutableFieldItem_value, PropertyTraits.traits().required().editable().sensitive(), null));
        }
    }
}
