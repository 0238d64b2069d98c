/*
 * Carries the inputs of an auth-code web page through a Parcel: the caller's bundle, the URL to
 * load, the payload posted to it and the return URI that ends the flow. The values are stored as
 * given, without checks. The Parcel constructor reads them back in exactly the order writeToParcel
 * writes them.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an auth-code web page (e.g. password recovery) needs: the caller's bundle, the page URL,
 * the body posted to it and the URI that ends the flow.
 */
public class AuthCodeWebViewParams implements Parcelable {
    private final Bundle mInputBundle;
    private final String mWebViewUrl;
    private final String mWebViewPayload;
    private final String mReturnUri;

    public AuthCodeWebViewParams(Bundle inputBundle, String webViewUrl, String webViewPayload, String returnUri) {
        mInputBundle = inputBundle;
        mWebViewUrl = webViewUrl;
        mWebViewPayload = webViewPayload;
        mReturnUri = returnUri;
    }

    protected AuthCodeWebViewParams(Parcel in) {
        // Uses this class's loader so that Parcelable values inside the bundle can be rebuilt.
        mInputBundle = in.readBundle(getClass().getClassLoader());
        mWebViewUrl = in.readString();
        mWebViewPayload = in.readString();
        mReturnUri = in.readString();
    }

    public static final Parcelable.Creator<AuthCodeWebViewParams> CREATOR = new Parcelable.Creator<AuthCodeWebViewParams>() {
        @Override
        public AuthCodeWebViewParams createFromParcel(Parcel in) {
            return new AuthCodeWebViewParams(in);
        }

        @Override
        public AuthCodeWebViewParams[] newArray(int size) {
            return new AuthCodeWebViewParams[size];
        }
    };

    public Bundle getInputBundle() {
        return mInputBundle;
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    public String getWebViewPayload() {
        return mWebViewPayload;
    }

    public String getReturnUri() {
        return mReturnUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is bundle, URL, payload, return URI, and the Parcel constructor depends on it.
        // A new field goes into both places at the same position.
        dest.writeBundle(mInputBundle);
        dest.writeString(mWebViewUrl);
        dest.writeString(mWebViewPayload);
        dest.writeString(mReturnUri);
    }
}
