/*
 * Gson model of the user's profile reply, with name and phone as nested objects and the e-mail as
 * a string. Each getter returns null when its key is missing.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import vo.Name;
import vo.PhoneNumber;

/**
 * The top-up user: name, e-mail and phone.
 */
public class UserDetailsVO {

    @SerializedName("name")
    private Name name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public Name getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
