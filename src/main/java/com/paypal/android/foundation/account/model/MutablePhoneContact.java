/*
 * Mutable contact whose type is fixed to Phone, adding a required, sensitive phone string to the
 * shared contact properties. The no-argument constructor sets the type, and the Parcel constructor
 * relies on the parcel to restore it. Phone values go in through setPhone, which refuses null or
 * empty strings, and are read back with getPhone under the same key constant.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

public class MutablePhoneContact extends MutableContact {

    @Override
    protected Class propertySetClass() {
        return MutablePhoneContactPropertySet.class;
    }

    public MutablePhoneContact() {
        super();

        // Type is the inherited MutableContact.Type, filled here so the required type property is
        // set before any other field.
        setType(Type.Phone);
    }

    public MutablePhoneContact(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public MutablePhoneContact createFromParcel(Parcel src) {
            return new MutablePhoneContact(src);
        }

        @Override
        public MutablePhoneContact[] newArray(int size) {
            return new MutablePhoneContact[size];
        }
    };

    public void setPhone(String phone) {
        CommonContracts.requireNonEmptyString(phone);

        setObject(phone, MutablePhoneContactPropertySet.KEY_MutablePhoneContact_phone);
    }

    public String getPhone() {
        return (String) getObject(MutablePhoneContactPropertySet.KEY_MutablePhoneContact_phone);
    }

    public static class MutablePhoneContactPropertySet extends MutableContactPropertySet {

        public static final String KEY_MutablePhoneContact_phone = "phone";

        @Override
        protected void defineProperties() {
            // Parent properties first, then phone, in the same order as the email contact.
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_MutablePhoneContact_phone,
                    PropertyTraits.traits().required().sensitive(),
                    null
            )
            );
        }
    }
}
