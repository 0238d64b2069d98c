package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mutable version of {@link Address}.
 */
public class MutableAddress extends MutableModelObject<Address, MutableAddress> implements Formatted {

    @Override
    public Class immutableObjectClass() {
        return Address.class;
    }

    /**
     * Getter for unique ID of Address.
     *
     * @return Unique ID of address.
     */
    @Override
    public Address.Id getUniqueId() {
        // Narrows the base id to Address.Id.
        return (Address.Id) super.getUniqueId();
    }

    @Override
    protected Class propertySetClass() {
        // This shares Address's property set, so the string keys used by the getters and setters
        // below must match the names defined there.
        return Address.AddressPropertySet.class;
    }

    /**
     * Default constructor.
     */
    public MutableAddress() {
        // 'primary' defaults to false
        setPrimary(false);
    }

    /**
     * Constructify mutable version of {@link Address}.
     *
     * @param address clone of a Address
     */
    public MutableAddress(Address address) {
        // Copies the source address's properties. Primary is taken from the source, not forced to
        // false.
        super(address);
    }

    /**
     * Constructify mutable clone of a MutableAddress
     *
     * @param mutableAddress clone of a MutableAddress
     */
    public MutableAddress(MutableAddress mutableAddress) {
        super(mutableAddress);
    }

    /**
     * Parcel based constructor
     *
     * @param in input Parcel
     */
    public MutableAddress(Parcel in) {
        super(in);
    }

    /**
     * Getter for country code.
     *
     * @return String value of country code.
     */
    public String getCountryCode() {
        return (String) getObject("countryCode");
    }

    /**
     * Setter for country code.
     *
     * @param newCountryCode country code.
     */
    public void setCountryCode(String newCountryCode) {
        // The key strings in these accessors are untyped. A misspelt key reads or writes a
        // property that Address does not define.
        setObject(newCountryCode, "countryCode");
    }


    /**
     * Getter for full name.
     *
     * @return Full name of user.
     */
    public String getFullName() {
        return (String) getObject("fullName");
    }

    /**
     * Setter for full name.
     *
     * @param newFullName full name of user.
     */
    public void setFullName(String newFullName) {
        setObject(newFullName, "fullName");
    }


    /**
     * Getter for line 1.
     *
     * @return Line 1 string in address.
     */
    public String getLine1() {
        return (String) getObject("line1");
    }

    /**
     * Setter for line 1.
     *
     * @param newLine1 Line 1 string in address.
     */
    public void setLine1(String newLine1) {
        setObject(newLine1, "line1");
    }


    /**
     * Getter for line 2.
     *
     * @return Line 2 in address.
     */
    public String getLine2() {
        return (String) getObject("line2");
    }

    /**
     * Setter for line 2.
     *
     * @param newLine2 Line 2 in address.
     */
    public void setLine2(String newLine2) {
        setObject(newLine2, "line2");
    }

    /**
     * Getter for city.
     *
     * @return City string in address.
     */
    public String getCity() {
        return (String) getObject("city");
    }

    /**
     * Setter for city.
     *
     * @param newCity City string in address.
     */
    public void setCity(String newCity) {
        setObject(newCity, "city");
    }

    /**
     * Getter for state.
     *
     * @return State value string in address.
     */
    public String getState() {
        return (String) getObject("state");
    }

    /**
     * Setter for state.
     *
     * @param newState State value string in address.
     */
    public void setState(String newState) {
        setObject(newState, "state");
    }

    /**
     * Getter for postal code.
     *
     * @return Postal code string in address.
     */
    public String getPostalCode() {
        return (String) getObject("postalCode");
    }

    /**
     * Setter for postal code.
     *
     * @param newPostalCode Postal code string in address.
     */
    public void setPostalCode(String newPostalCode) {
        setObject(newPostalCode, "postalCode");
    }

    /**
     * Setter for primary.
     *
     * @param newPrimary Boolean indicates whether the address is primary.
     */
    public void setPrimary(boolean newPrimary) {
        setObject(newPrimary, "primary");
    }


    /**
     * Getter for primary.
     *
     * @return Boolean indicates whether the address is primary.
     */
    public boolean isPrimary() {
        // The cast unboxes the stored Boolean, so a null "primary" value throws
        // NullPointerException. The no-arg constructor stores false, so it is present from the
        // start.
        return (Boolean) getObject("primary");
    }


    @Override
    public String getFormatted() {
        // Uses the same static helpers as Address on this property set, so edited and immutable
        // addresses format identically.
        return Address.formatted(getPropertySet());
    }

    @Override
    public List<String> getFormattedLines() {
        return Address.formattedLines(getPropertySet());
    }

    public List<Object> getFormattedParts() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    public static final Parcelable.Creator<MutableAddress> CREATOR = new Parcelable.Creator<MutableAddress>() {
        public MutableAddress createFromParcel(Parcel source) {
            return new MutableAddress(source);
        }

        public MutableAddress[] newArray(int size) {
            return new MutableAddress[size];
        }
    };

}
