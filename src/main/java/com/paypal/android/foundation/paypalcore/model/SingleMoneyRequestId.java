package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.UniqueId;

/**
 *  Represents a single money request id.
 */
public class SingleMoneyRequestId extends UniqueId {
    /**
     * An inner class, not a static nested one.
     */
    class SingleMoneyRequestIdPropertySet extends ModelObjectPropertySet {

        // uniqueIdClass ensures that it will get parsed as a UniqueId.
        @Override
        protected Class uniqueIdClass() {
            return SingleMoneyRequestId.class;
        }
    }

    protected SingleMoneyRequestId(String value) { super(value); }

    public SingleMoneyRequestId(Parcel source) {
        super(source); }

    // Parcelable
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SingleMoneyRequestId createFromParcel(Parcel in) {
            return new SingleMoneyRequestId(in);
        }

        public SingleMoneyRequestId[] newArray(int size) {
            return new SingleMoneyRequestId[size];
        }
    };
}
