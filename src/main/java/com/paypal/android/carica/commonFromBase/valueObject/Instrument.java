/*
 * Gson model of the credited phone plus a type string, both read from and written to JSON. The
 * setters let a request build one before it is serialized.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * The phone that a top-up, a request or a schedule credits.
 */
public class Instrument {

    /**
     * The type is free text; the class checks it against no set of allowed values.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public void setType(String type) {
        this.type = type;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
