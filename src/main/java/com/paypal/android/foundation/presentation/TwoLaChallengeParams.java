/*
 * Parcelable parameters for a URI-based challenge. It copies the challenge URI, token value, and
 * success and failure URIs into plain strings so they can be written to a parcel. It also exposes
 * a context header value read from the shared request headers. The class is marked deprecated.
 */
package com.paypal.android.foundation.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

@Deprecated
public class TwoLaChallengeParams extends ChallengeParams<UriChallenge> {
    private String challengeUri;
    private String tokenValue;
    private String successUri;
    private String failureUri;

    public TwoLaChallengeParams(UriChallenge uriChallenge) {
        super(uriChallenge);
        this.challengeUri = uriChallenge.getChallengeUri();
        // The challenge must have a token, and only the token's value is kept.
        this.tokenValue = uriChallenge.getToken().getTokenValue();
        this.successUri = uriChallenge.getSuccessUri();
        this.failureUri = uriChallenge.getFailureUri();
    }

    public TwoLaChallengeParams(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TwoLaChallengeParams> CREATOR = new Parcelable.Creator<TwoLaChallengeParams>() {
        @Override
        public TwoLaChallengeParams createFromParcel(Parcel in) {
            return new TwoLaChallengeParams(in);
        }

        @Override
        public TwoLaChallengeParams[] newArray(int size) {
            return new TwoLaChallengeParams[size];
        }
    };

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The four strings follow the base fields in this order. readFromParcel must read them
        // back in exactly the same order, or values shift between fields.
        out.writeString(challengeUri);
        out.writeString(tokenValue);
        out.writeString(successUri);
        out.writeString(failureUri);

    }

    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        challengeUri = in.readString();
        tokenValue = in.readString();
        successUri = in.readString();
        failureUri = in.readString();
    }

    public String getContextHeader() {
        // This value is not parceled; each call looks it up afresh in the current request headers
        // under the app context header name.
        return FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader().get("X-PayPal-ConsumerApp-Context");
    }

    public String getChallengeUri() {
        return this.challengeUri;
    }

    public String getTokenValue() {
        return this.tokenValue;
    }

    public String getSuccessUri() {
        return this.successUri;
    }

    public String getFailureUri() {
        return this.failureUri;
    }

}
