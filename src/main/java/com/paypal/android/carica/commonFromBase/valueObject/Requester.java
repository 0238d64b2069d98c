package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * The party that asks for a top-up.
 */
public class Requester {

    @SerializedName("type")
    private String type;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
}
