/*
 * Builds and carries the consent page URI of a future-payment request together with a JSON payload
 * of app data. Both constructors are protected, so createConsentDataForPayment is the way in from
 * outside. The challenge supplies the URI, and the payload is turned into a string at once. As a
 * result, only two strings travel through the Parcel.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.ConsentUriChallenge;
import com.paypal.android.foundation.core.CommonContracts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consent page of a future-payment request and the app data sent with it (the secure id
 * token and whether keep-me-logged-in consent is still to be asked).
 */
public class ConsentUriParams implements Parcelable {
    private final String mChallengeUri;
    private final String mAppPayload;

    protected ConsentUriParams(String challengeUri, String appPayload) {
        mChallengeUri = challengeUri;
        mAppPayload = appPayload;
    }

    protected ConsentUriParams(Parcel in) {
        mChallengeUri = in.readString();
        mAppPayload = in.readString();
    }

    /**
     * The challenge must be non-null, but secureIdToken may be null, in which case JSONObject.put
     * leaves that key out. For example, token "abc" with true yields a payload holding
     * secureIdToken "abc" and kmliConsentNeeded true.
     */
    public static ConsentUriParams createConsentDataForPayment(String secureIdToken, ConsentUriChallenge challenge, boolean isKmliConsentNeeded) {
        CommonContracts.requireNonNull(challenge);
        JSONObject payload = new JSONObject();
        try {
            payload.put("secureIdToken", secureIdToken);
            payload.put("kmliConsentNeeded", isKmliConsentNeeded);
        } catch (JSONException e) {
            // Both keys are constant non-null names and the values are a string and a boolean, so
            // put has nothing here to reject.
            CommonContracts.requireShouldNeverReachHere();
        }
        return new ConsentUriParams(challenge.getChallengeUri(), payload.toString());
    }

    public static final Parcelable.Creator<ConsentUriParams> CREATOR = new Parcelable.Creator<ConsentUriParams>() {
        @Override
        public ConsentUriParams createFromParcel(Parcel in) {
            return new ConsentUriParams(in);
        }

        @Override
        public ConsentUriParams[] newArray(int size) {
            return new ConsentUriParams[size];
        }
    };

    public String getChallengeUri() {
        return mChallengeUri;
    }

    public String getAppPayload() {
        return mAppPayload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mChallengeUri);
        dest.writeString(mAppPayload);
    }
}
