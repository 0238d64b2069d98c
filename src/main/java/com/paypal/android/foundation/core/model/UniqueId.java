/*
 * Base class for string-valued identifiers that can travel in a Parcel. Subclasses either pass
 * their value to a constructor that requires a non-empty string or restore it from a parcel, and
 * equality, hashing and toString all go through that one value.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Base of the typed ids of model objects. Two ids are equal when they are of the same class and
 * hold the same value.
 */
public abstract class UniqueId implements Parcelable {
    private final String mValue;

    protected UniqueId(String value) {
        CommonContracts.requireNonEmptyString(value);
        mValue = value;
    }

    protected UniqueId(Parcel in) {
        CommonContracts.requireNonNull(in);
        mValue = in.readString();
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !getClass().equals(other.getClass())) {
            return false;
        }
        String otherValue = ((UniqueId) other).mValue;
        // The null branch covers a value read from a parcel, which skips the non-empty check of
        // the String constructor.
        return mValue != null ? mValue.equals(otherValue) : otherValue == null;
    }

    @Override
    public int hashCode() {
        // Ids of different subclasses with the same value share a hash; equals still tells them
        // apart by class.
        return mValue != null ? mValue.hashCode() : 0;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
