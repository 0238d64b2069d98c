package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * The party that set up a scheduled top-up.
 */
public class Scheduler {

    @SerializedName("type")
    private String type;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
}
