package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * The party that pays a top-up or is asked to pay a request.
 */
public class Sender {

    @SerializedName("type")
    private String type;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public Sender() {
    }

    public Sender(String type, PhoneNumber phoneNumber) {
        this.type = type;
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
