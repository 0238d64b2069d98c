/*
 * Mutable contact whose type is fixed to Email and which adds a required, sensitive email property
 * to the shared contact properties. The no-argument constructor sets the type, while the Parcel
 * constructor leaves both fields to whatever the parcel restores. setEmail and getEmail share the
 * key constant from the nested property set.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

public class MutableEmailContact extends MutableContact {

    @Override
    protected Class propertySetClass() {
        return MutableEmailContactPropertySet.class;
    }

    public MutableEmailContact() {
        super();

        // Fills the required type property at construction, so callers only need to set the email.
        setType(MutableContact.Type.Email);
    }

    public MutableEmailContact(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public MutableEmailContact createFromParcel(Parcel src) {
            return new MutableEmailContact(src);
        }

        @Override
        public MutableEmailContact[] newArray(int size) {
            return new MutableEmailContact[size];
        }
    };

    public void setEmail(String email) {
        // Rejects null or empty addresses before they are stored.
        CommonContracts.requireNonEmptyString(email);

        setObject(email, MutableEmailContactPropertySet.KEY_MutableEmailContact_email);
    }

    public String getEmail() {
        return (String) getObject(MutableEmailContactPropertySet.KEY_MutableEmailContact_email);
    }

    public static class MutableEmailContactPropertySet extends MutableContactPropertySet {

        public static final String KEY_MutableEmailContact_email = "email";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_MutableEmailContact_email,
                            PropertyTraits.traits().required().sensitive(),
                            null
                    )
            );
        }
    }
}
