/*
 * Typed unique identifier for a group money request, built either from a string value or from a
 * Parcel. The inner property set reports this class as the unique-id class, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.UniqueId;

public class GroupMoneyRequestId extends UniqueId {
    /**
     * An inner class, not a static nested one.
     */
    class GroupMoneyRequestIdPropertySet extends ModelObjectPropertySet {

        // uniqueIdClass ensures that it will get parsed as a UniqueId.
        @Override
        protected Class uniqueIdClass() {
            return GroupMoneyRequestId.class;
        }
    }

    protected GroupMoneyRequestId(String value) { super(value); }

    public GroupMoneyRequestId(Parcel source) {
        super(source); }

    // Parcelable
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        // The Creator is a raw type; each parcel goes to the public Parcel constructor, which
        // hands it straight to UniqueId.
        public GroupMoneyRequestId createFromParcel(Parcel in) {
            return new GroupMoneyRequestId(in);
        }

        public GroupMoneyRequestId[] newArray(int size) {
            return new GroupMoneyRequestId[size];
        }
    };
}
