package com.paypal.android.foundation.account.model;

import android.os.Parcel;

import com.paypal.android.foundation.core.model.MutableModelObject;

/**
 * A contact to be created: the names and country shared by e-mail and phone contacts, and the
 * type that says which one it is. The subclasses set the type in their no-argument constructors.
 */
public abstract class MutableContact extends MutableModelObject {

    public enum Type {
        Email,
        Phone,
        Unknown
    }

    @Override
    public Class immutableObjectClass() {
        return Contact.class;
    }

    public MutableContact() {
    }

    public MutableContact(Parcel src) {
        super(src);
    }

    public void setType(Type type) {
        setObject(type, MutableContactPropertySet.KEY_MutableContact_type);
    }
}
