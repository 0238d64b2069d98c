package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.PhoneNumber;

/**
 * Asks the airtime balance of a phone.
 */
public class GetAirtimeBalanceVO {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
}
