package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Editable phone. assignMembersFromPropertySet makes sure its phone type property holds a
 * MutablePhoneType.
 */
public class MutablePhone extends MutableModelObject<Phone, MutablePhone> {
    public static final Parcelable.Creator<MutablePhone> CREATOR = new Parcelable.Creator<MutablePhone>() {
        @Override
        public MutablePhone createFromParcel(final Parcel in) {
            return new MutablePhone(in);
        }

        @Override
        public MutablePhone[] newArray(final int size) {
            return new MutablePhone[size];
        }
    };

    /**
     * A new phone starts as not confirmed, not linked and not primary, so isConfirmed, isLinked
     * and isPrimary have a Boolean to unbox.
     */
    public MutablePhone() {
        setObject(false, PhonePropertySet.KEY_phone_confirmed);
        setObject(false, PhonePropertySet.KEY_phone_linked);
        setObject(false, PhonePropertySet.KEY_phone_primary);
    }

    public MutablePhone(final Phone phone) {
        super(phone);
    }

    public MutablePhone(final MutablePhone mutablePhone) {
        super(mutablePhone);
    }

    public MutablePhone(final Parcel in) {
        super(in);
    }

    @Override
    protected Class propertySetClass() {
        return MutablePhonePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return Phone.class;
    }

    /**
     * Narrowed to Phone.Id. This holds as long as the stored unique id is a Phone.Id.
     */
    @Override
    public Phone.Id getUniqueId() {
        return (Phone.Id) super.getUniqueId();
    }

    @Override
    protected void assignMembersFromPropertySet(PropertySet newPropertySet) {
        // The base copy runs first. The phone type it stored is then replaced below.
        super.assignMembersFromPropertySet(newPropertySet);

        //override the mutable copy of our PhoneType property inside our own property set
        Property thisPhoneTypeProperty = getPropertySet().getProperty(PhonePropertySet.KEY_phone_phoneType);
        // Looks up the incoming value under the same key. A missing property yields null and falls
        // through to the default.
        Property inPhoneTypeProperty = newPropertySet.getProperty(thisPhoneTypeProperty.getKey());
        Object phoneTypeObj = inPhoneTypeProperty != null ? inPhoneTypeProperty.getObject() : null;

        // A PhoneType is replaced by its mutable copy, which is what getPhoneType's cast to
        // MutablePhoneType expects. Any other value, including null, becomes UNKNOWN, so the phone
        // type is never left null here.
        if (phoneTypeObj instanceof PhoneType) {
            PhoneType pt = (PhoneType) phoneTypeObj;
            thisPhoneTypeProperty.setObject(pt.mutableCopy());
        } else {
            // Missing or unrecognized phone type => use UNKNOWN
            final MutablePhoneType defaultPhoneType = new MutablePhoneType();
            defaultPhoneType.setName(MutablePhoneType.PhoneTypeName.UNKNOWN);
            thisPhoneTypeProperty.setObject(defaultPhoneType);
        }
    }

    /**
     * Gets the phone number.
     * @return the phone number.
     */
    public String getPhoneNumber() {
        return (String) getObject(PhonePropertySet.KEY_phone_phoneNumber);
    }

    /**
     * Sets the phone number.
     * @param phoneNumber the phone number to use
     */
    public void setPhoneNumber(String phoneNumber) {
        setObject(phoneNumber, PhonePropertySet.KEY_phone_phoneNumber);
    }

    /**
     * Gets a flag indicating if the phone is linked.
     * @return a flag recording whether the phone is linked
     */
    public boolean isLinked() {
        return (Boolean)getObject(PhonePropertySet.KEY_phone_linked);
    }

    /**
     * Retrieve the phone type.
     * @return a PhoneType object recording the type of the phone
     */
    public MutablePhoneType getPhoneType() {
        return (MutablePhoneType) getObject(PhonePropertySet.KEY_phone_phoneType);
    }

    /**
     * Sets the phone type
     * @param phoneType Specifies the phone type
     */
    public void setPhoneType(MutablePhoneType phoneType) {
        setObject(phoneType, PhonePropertySet.KEY_phone_phoneType);
    }

    /**
     * Function to set if this is a primary phone
     * @param isPrimary    flag to indicate whether this phone is primary
     */
    public void setPrimary(boolean isPrimary) {
        setObject(isPrimary, PhonePropertySet.KEY_phone_primary);
    }

    public boolean isPrimary() {
        return (Boolean)getObject(PhonePropertySet.KEY_phone_primary);
    }

    /**
     * Function to get the country calling code.
     * @return String containing the country calling code.
     */
    public String getCountryCallingCode() {
        return (String) getObject(PhonePropertySet.KEY_phone_countryCallingCode);
    }

    /**
     * Function to set the country calling code.
     * @param countryCallingCode    String to specify the country calling code value.
     */
    public void setCountryCallingCode(String countryCallingCode) {
        // The calling code must be non-empty here, although the property is optional in
        // PhonePropertySet.
        CommonContracts.requireNonEmptyString(countryCallingCode);
        setObject(countryCallingCode, PhonePropertySet.KEY_phone_countryCallingCode);
    }

    /**
     * Accessor to return the confirmed boolean value.
     * @return  Boolean value indicating whether this phone has been confirmed
     */
    public boolean isConfirmed() {
        return (Boolean) getObject(PhonePropertySet.KEY_phone_confirmed);
    }

}
