/*
 * Editable counterpart of PersonName that keeps the six name parts in the property storage of its
 * MutableDataObject base, reading and writing each one by key through getObject and setObject. It
 * reuses PersonName's property set and key constants, so both classes agree on keys, and every
 * setter runs a non-empty string check before storing. Instances can be built empty, copied from a
 * PersonName or another MutablePersonName, or rebuilt from a Parcel through CREATOR.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

public class MutablePersonName extends MutableDataObject<PersonName, MutablePersonName> {
    /**
     * Android uses this factory to rebuild instances; createFromParcel hands the Parcel to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<MutablePersonName> CREATOR = new Parcelable.Creator<MutablePersonName>() {
        @Override
        public MutablePersonName createFromParcel(final Parcel in) {
            return new MutablePersonName(in);
        }

        @Override
        public MutablePersonName[] newArray(final int size) {
            return new MutablePersonName[size];
        }
    };

    @Override
    protected Class propertySetClass() {
        // Returns PersonName's property set class, not a separate one, so the keys and traits
        // defined there govern this object too.
        return PersonName.PersonNamePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return PersonName.class;
    }


    public MutablePersonName() { super(); }

    public MutablePersonName(final PersonName personName) {
        super(personName);
    }

    public MutablePersonName(final MutablePersonName mutablePersonName) {
        super(mutablePersonName);
    }

    public MutablePersonName(final Parcel in) {
        super(in);
    }

    public String getPrefix() {
        // Returns whatever is stored under the prefix key, cast to String; the other getters below
        // work the same way with their own keys.
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_name_prefix);
    }

    public void setPrefix(String prefix) {
        // The contract check rejects an empty string before anything is stored, and every setter
        // here does the same, so a name part can't be set to empty through these methods.
        CommonContracts.requireNonEmptyString(prefix);
        setObject(prefix, PersonName.PersonNamePropertySet.KEY_name_prefix);
    }

    public String getGivenName() {
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_given_name);
    }

    public void setGivenName(String givenName) {
        CommonContracts.requireNonEmptyString(givenName);
        setObject(givenName, PersonName.PersonNamePropertySet.KEY_given_name);
    }

    public String getMiddleName() {
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_middle_name);
    }

    public void setMiddleName(String middleName) {
        CommonContracts.requireNonEmptyString(middleName);
        setObject(middleName, PersonName.PersonNamePropertySet.KEY_middle_name);
    }

    public String getSurname() {
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_surname);
    }

    public void setSurname(String surname) {
        CommonContracts.requireNonEmptyString(surname);
        setObject(surname, PersonName.PersonNamePropertySet.KEY_surname);
    }

    public String getNameSuffix() {
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_name_suffix);
    }

    public void setNameSuffix(String nameSuffix) {
        CommonContracts.requireNonEmptyString(nameSuffix);
        setObject(nameSuffix, PersonName.PersonNamePropertySet.KEY_name_suffix);
    }

    public String getAltName() {
        return (String) getObject(PersonName.PersonNamePropertySet.KEY_alt_name);
    }

    public void setAltName(String altName) {
        CommonContracts.requireNonEmptyString(altName);
        setObject(altName, PersonName.PersonNamePropertySet.KEY_alt_name);
    }
}
