/*
 * Wraps a device-confirmation challenge for a Parcel and keeps the raw phone string the code was
 * sent to. The raw string is written after the base ChallengeParams fields and read back in
 * readFromParcel. getPhoneNumber parses it on each call instead of storing the parsed form.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.DeviceConfirmCodeChallenge;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

/**
 * Carries the phone the device-confirmation code was sent to across a Parcel.
 */
public class DeviceConfirmCodeChallengeParams extends ChallengeParams<DeviceConfirmCodeChallenge> {
    /**
     * Not final, because readFromParcel assigns it after construction.
     */
    private String phoneNumber;

    public DeviceConfirmCodeChallengeParams(DeviceConfirmCodeChallenge challenge) {
        super(challenge);
        this.phoneNumber = challenge.getPhoneNumber();
    }

    public DeviceConfirmCodeChallengeParams(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DeviceConfirmCodeChallengeParams> CREATOR = new Parcelable.Creator<DeviceConfirmCodeChallengeParams>() {
        @Override
        public DeviceConfirmCodeChallengeParams createFromParcel(Parcel in) {
            return new DeviceConfirmCodeChallengeParams(in);
        }

        @Override
        public DeviceConfirmCodeChallengeParams[] newArray(int size) {
            return new DeviceConfirmCodeChallengeParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(phoneNumber);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Must come after the base read, to match writeToParcel, which writes the phone after the
        // base fields.
        phoneNumber = in.readString();
    }

    /**
     * The phone split into number and calling code; null when it doesn't parse.
     */
    public PhoneNumber getPhoneNumber() {
        return PhoneUtils.composePhone(phoneNumber);
    }
}
