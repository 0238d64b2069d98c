package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * The party whose phone a top-up credited.
 */
public class Receiver {

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
