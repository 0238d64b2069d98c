/*
 * Phone model object built from JSON against PhonePropertySet, with MutablePhone as its editable
 * form. The constructor lets the ModelObject base parse the object, then copies the number, type,
 * country calling code and the linked, primary and confirmed flags into fields that the one-line
 * getters return. getUniqueId narrows the inherited id to Phone.Id.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The model object for phone numbers.
 */
public class Phone extends ModelObject<MutablePhone> {

    /**
     * The id.
     */
    public static class Id extends UniqueId {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        /**
         * Protected, so code outside this package and its subclasses only gets an Id from a
         * Parcel.
         */
        protected Id(final String id) {
            super(id);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    private String phoneNumber;
    private PhoneType phoneType;
    private String countryCallingCode;
    private boolean linked;
    private boolean primary;
    private boolean confirmed;

    protected Phone(JSONObject jsonObject, ParsingContext ctx) {
        super(jsonObject, ctx);

        phoneNumber = getString(PhonePropertySet.KEY_phone_phoneNumber);
        // The phone type is a nested model object, and the cast expects the PhoneType class that
        // the property set declares for this key.
        phoneType = (PhoneType)getObject(PhonePropertySet.KEY_phone_phoneType);
        countryCallingCode = getString(PhonePropertySet.KEY_phone_countryCallingCode);
        // The three flags are stored as primitives read through getBoolean.
        linked = getBoolean(PhonePropertySet.KEY_phone_linked);
        primary = getBoolean(PhonePropertySet.KEY_phone_primary);
        confirmed = getBoolean(PhonePropertySet.KEY_phone_confirmed);
    }

    @Override
    protected Class propertySetClass() {
        return PhonePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutablePhone.class;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    public String getPhoneNumber() { return phoneNumber; }
    public PhoneType getPhoneType() { return phoneType; }
    public String getCountryCallingCode() { return countryCallingCode; }
    public boolean isLinked() { return linked; }
    public boolean isPrimary() { return primary; }
    public boolean isConfirmed() { return confirmed; }

}
