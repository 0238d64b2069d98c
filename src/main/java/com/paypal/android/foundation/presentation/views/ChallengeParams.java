/*
 * Abstract Parcelable base that holds a challenge and the failure message taken from it.
 * Subclasses add their own parcel data around the failure message this class writes and reads.
 */
package com.paypal.android.foundation.presentation.views;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Challenge;

/**
 * Base class containing data for the challenge being presented.
 *
 * @param <T> the type of {@link com.paypal.android.foundation.core.model.Challenge}
 */
public abstract class ChallengeParams<T extends Challenge> implements Parcelable {

    public static final String KEY_CHALLENGE_PARAMS = "challengeParams";
    public static final String KEY_CHALLENGE_PARAMS_BUNDLE = "challengeParamsBundle";
    /**
     * Protected so subclasses can read it and restore it from a parcel.
     */
    protected T challenge;
    private FailureMessage failureMessage;


    public ChallengeParams(T challenge) {
        CommonContracts.requireNonNull(challenge);
        this.challenge = challenge;
        this.failureMessage = challenge.getFailureMessage();
    }

    /**
     * Restores only the failure message here, so challenge stays null unless a subclass override
     * of readFromParcel sets it.
     */
    public ChallengeParams(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the failure message is written; a subclass must read its own fields in the same
        // order it writes them.
        dest.writeParcelable(this.failureMessage, 0);
    }

    protected void readFromParcel(Parcel in) {
        this.failureMessage = in.readParcelable(FailureMessage.class.getClassLoader());
    }

    public FailureMessage getFailureMessage() {
        return failureMessage;
    }

    public void clearFailureMessage() {
        this.failureMessage = null;
    }
}
