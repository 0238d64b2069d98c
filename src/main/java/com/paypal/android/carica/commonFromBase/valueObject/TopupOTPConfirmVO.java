/*
 * Holds four values that Gson maps to the keys domain_id, onboard_type, phone_number and pin. It
 * has only plain getters and setters and the implicit no-arg constructor, so every field starts
 * null until set or filled from JSON.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import vo.PhoneNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no equals, hashCode or toString override, so two instances with identical fields are
 * unequal, and printing one shows only the class name and identity hash.
 */
public class TopupOTPConfirmVO {

    @Expose
    @SerializedName("domain_id")
    private String domainId;

    @Expose
    @SerializedName("onboard_type")
    private String onboardType;

    /**
     * PhoneNumber is the vo package type rather than a class in this package; Gson maps it as a
     * nested JSON object under phone_number.
     */
    @Expose
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
    @Expose
    @SerializedName("pin")
    private String pin;

    /**
     *
     * @return
     * The phoneNumber
     */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /**
     *
     * @param phoneNumber
     * The phoneNumber
     */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     *
     * @return
     * The pin
     */
    public String getPin() {
        return pin;
    }

    /**
     *
     * @param pin
     * The pin
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getOnboardType() {
        return onboardType;
    }

    public void setOnboardType(String onboardType) {
        this.onboardType = onboardType;
    }
}
