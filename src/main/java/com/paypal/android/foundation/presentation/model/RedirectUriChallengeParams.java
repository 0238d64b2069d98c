/*
 * Packs one of three web-page challenge types into a single Parcelable form, so a screen can load
 * the page, watch for the return URI and post the app data. Each constructor copies what its
 * challenge offers. The ADS form sets no login redirect pattern or user token, so those stay null,
 * and its app data comes from a shared request header instead of from the challenge. The six
 * strings follow the base ChallengeParams fields in the Parcel, in one fixed order that
 * writeToParcel and readFromParcel share.
 */
package com.paypal.android.foundation.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.AuthAdsUriChallenge;
import com.paypal.android.foundation.auth.model.AuthStepUpUriChallenge;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.RedirectUriChallenge;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

/**
 * What a web-page challenge (ADS risk page, step-up URI, risk redirect) needs to be shown: the
 * page, the return URI and its result parameter, the login redirect pattern, the user token and
 * the app data sent with the page, kept so they survive parceling.
 */
public class RedirectUriChallengeParams extends ChallengeParams<Challenge> {
    /**
     * The fields are not final because readFromParcel fills them after construction. The getters
     * return null for anything the source challenge did not supply.
     */
    private String challengeUri;
    private String returnUri;
    private String returnUriParam;
    private String redirectLoginUriPattern;
    private String userAccessToken;
    private String appPayload;

    public RedirectUriChallengeParams(AuthAdsUriChallenge challenge) {
        super(challenge);
        this.challengeUri = challenge.getChallengeUri();
        this.returnUri = challenge.getReturnUri();
        this.returnUriParam = challenge.getReturnUriParam();
        // Takes the app data from the consumer-app context header value of the shared service
        // request headers, not from the challenge.
        this.appPayload = FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader().get("X-PayPal-ConsumerApp-Context");
    }

    public RedirectUriChallengeParams(AuthStepUpUriChallenge challenge) {
        super(challenge);
        this.challengeUri = challenge.getChallengeUri();
        this.returnUri = challenge.getReturnUri();
        this.returnUriParam = challenge.getReturnUriParam();
        this.redirectLoginUriPattern = challenge.getRedirectLoginUriPattern();
        this.userAccessToken = challenge.getAccessTokenValue();
        // The app data object is turned into its string form here, so only a string is parceled.
        // getAppDataPayload must return non-null or this line throws a NullPointerException.
        this.appPayload = challenge.getAppDataPayload().toString();
    }

    public RedirectUriChallengeParams(RedirectUriChallenge challenge) {
        super(challenge);
        this.challengeUri = challenge.getChallengeUri();
        this.returnUri = challenge.getReturnUri();
        this.returnUriParam = challenge.getReturnUriParam();
        this.redirectLoginUriPattern = challenge.getRedirectLoginUriPattern();
        this.userAccessToken = challenge.getAccessTokenValue();
        // Same copy as the step-up constructor, so both produce an identical set of filled fields.
        this.appPayload = challenge.getAppDataPayload().toString();
    }

    public RedirectUriChallengeParams(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RedirectUriChallengeParams> CREATOR = new Parcelable.Creator<RedirectUriChallengeParams>() {
        @Override
        public RedirectUriChallengeParams createFromParcel(Parcel in) {
            return new RedirectUriChallengeParams(in);
        }

        @Override
        public RedirectUriChallengeParams[] newArray(int size) {
            return new RedirectUriChallengeParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(challengeUri);
        out.writeString(returnUri);
        out.writeString(returnUriParam);
        out.writeString(redirectLoginUriPattern);
        out.writeString(userAccessToken);
        out.writeString(appPayload);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The base fields come first, then the six strings in exactly the order writeToParcel
        // writes them. Reordering either side would swap values such as returnUri and
        // returnUriParam.
        super.readFromParcel(in);
        challengeUri = in.readString();
        returnUri = in.readString();
        returnUriParam = in.readString();
        redirectLoginUriPattern = in.readString();
        userAccessToken = in.readString();
        appPayload = in.readString();
    }

    public String getChallengeUri() {
        return challengeUri;
    }

    public String getReturnUri() {
        return returnUri;
    }

    public String getReturnUriParam() {
        return returnUriParam;
    }

    public String getRedirectLoginUriPattern() {
        return redirectLoginUriPattern;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public String getAppPayload() {
        return appPayload;
    }
}
