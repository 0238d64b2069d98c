package com.paypal.android.carica.commonFromBase.valueObject;

import vo.PhoneNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no equals or hashCode, so two instances compare by identity only.
 */
public class CarrierDetailsVO {

    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CarrierDetailsVO() {
    }

    /**
     * 
     * @param countryCode
     * @param phoneNumber
     */
    public CarrierDetailsVO(String countryCode, PhoneNumber phoneNumber) {
        // The constructor goes through the setters, so anything added to a setter also runs on
        // construction.
        this.setCountryCode(countryCode);
        this.setPhoneNumber(phoneNumber);
    }

    /**
     * 
     * @return
     *     The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 
     * @param countryCode
     *     The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 
     * @return
     *     The phoneNumber
     */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 
     * @param phoneNumber
     *     The phone_number
     */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
