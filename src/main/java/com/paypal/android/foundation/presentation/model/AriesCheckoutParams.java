/*
 * Carries what a web checkout screen needs through a Parcel: the caller's bundle, the raw value of
 * the access token and the calling package. The constructor keeps only the token's string value,
 * not the token object. The Parcel constructor and writeToParcel move the three fields in the same
 * order.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.ThirdPartyToken;

/**
 * What the web checkout needs: the partner's bundle (with the checkout URL), the access token
 * issued for it and the package of the app that asked.
 */
public class AriesCheckoutParams implements Parcelable {
    private final Bundle mInputBundle;
    private final String mAccessTokenValue;
    private final String mCallingPackage;

    public AriesCheckoutParams(Bundle inputBundle, ThirdPartyToken accessToken, String callingPackage) {
        mInputBundle = inputBundle;
        // A null token is stored as a null value instead of failing, and writeString carries that
        // null through the Parcel unchanged.
        mAccessTokenValue = accessToken != null ? accessToken.getTokenValue() : null;
        mCallingPackage = callingPackage;
    }

    protected AriesCheckoutParams(Parcel in) {
        // The class loader is passed so that Parcelable values stored inside the bundle can be
        // rebuilt. The three reads must stay in the order writeToParcel writes them.
        mInputBundle = in.readBundle(getClass().getClassLoader());
        mAccessTokenValue = in.readString();
        mCallingPackage = in.readString();
    }

    public static final Parcelable.Creator<AriesCheckoutParams> CREATOR = new Parcelable.Creator<AriesCheckoutParams>() {
        @Override
        public AriesCheckoutParams createFromParcel(Parcel in) {
            return new AriesCheckoutParams(in);
        }

        @Override
        public AriesCheckoutParams[] newArray(int size) {
            return new AriesCheckoutParams[size];
        }
    };

    public Bundle getInputBundle() {
        return mInputBundle;
    }

    public String getAccessTokenValue() {
        return mAccessTokenValue;
    }

    public String getCallingPackage() {
        return mCallingPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mInputBundle);
        dest.writeString(mAccessTokenValue);
        dest.writeString(mCallingPackage);
    }
}
