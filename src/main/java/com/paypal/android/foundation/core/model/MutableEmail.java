/*
 * Holds an editable email record: an address string and two boolean flags, confirmed and primary,
 * stored by key in an EmailPropertySet, with Email as its immutable type. Accessors read and write
 * that set by key. The boolean getters unbox the stored value, so those keys must hold a value
 * before they are read.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable version of Email.
 */
public class MutableEmail extends MutableModelObject<Email, MutableEmail> {
    /**
     * Android looks this field up by name when unparceling; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MutableEmail> CREATOR = new Parcelable.Creator<MutableEmail>() {
        public MutableEmail createFromParcel(Parcel in) {
            return new MutableEmail(in);
        }

        public MutableEmail[] newArray(int size) {
            return new MutableEmail[size];
        }
    };

    @Override
    protected Class propertySetClass() {
        return EmailPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return Email.class;
    }

    @Override
    public Email.Id getUniqueId() {
        // Narrows the inherited id to Email.Id with a cast.
        return (Email.Id) super.getUniqueId();
    }

    public MutableEmail() {
        super();
    }

    public MutableEmail(Email baselineObject) {
        super(baselineObject);
    }

    public MutableEmail(MutableEmail mutableObject) {
        super(mutableObject);
    }

    /**
     * for re-creating an IMutableDataObject from a parcel.
     *
     * @param in the parcel to read
     */
    public MutableEmail(Parcel in) {
        super(in);
    }

    public String getEmailAddress() {
        return (String) getObject("emailAddress");
    }

    public void setEmailAddress(String emailAddress) {
        setObject(emailAddress, "emailAddress");
    }

    public boolean isConfirmed() {
        return (Boolean) getObject("confirmed");
    }

    public void setConfirmed(boolean confirmed) {
        // The primitive is autoboxed to Boolean before it is stored, which is what isConfirmed
        // later unboxes.
        setObject(confirmed, "confirmed");
    }

    public boolean isPrimary() {
        return (Boolean) getObject("primary");
    }

    public void setPrimary(boolean primary) {
        setObject(primary, "primary");
    }
}
