/*
 * A value type for a phone number, held as the national number and the country calling code. It
 * travels through a Parcel as two strings, number first. The public constructor requires both
 * parts to be non-empty, and toString joins them behind a plus sign.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * A phone number split into its national number and country calling code, e.g. "4085551234"
 * and "1".
 */
public class PhoneNumber implements Parcelable {
    private final String mNumber;
    private final String mCountryCallingCode;

    public PhoneNumber(String number, String countryCallingCode) {
        CommonContracts.requireNonEmptyString(number);
        CommonContracts.requireNonEmptyString(countryCallingCode);
        mNumber = number;
        mCountryCallingCode = countryCallingCode;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. The non-empty checks of the
     * public constructor are not repeated here, so Parcel values are taken as written.
     */
    protected PhoneNumber(Parcel in) {
        mNumber = in.readString();
        mCountryCallingCode = in.readString();
    }

    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };

    public String getNumber() {
        return mNumber;
    }

    public String getCountryCallingCode() {
        return mCountryCallingCode;
    }

    /**
     * The international form, e.g. "+14085551234".
     */
    @Override
    public String toString() {
        return "+" + mCountryCallingCode + mNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNumber);
        dest.writeString(mCountryCallingCode);
    }
}
