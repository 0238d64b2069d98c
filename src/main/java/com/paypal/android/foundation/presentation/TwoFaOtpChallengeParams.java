/*
 * Parcelable parameters for a two-factor OTP challenge that carry, besides the base fields, the
 * display id of the challenge's OTP target.
 */
package com.paypal.android.foundation.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

public class TwoFaOtpChallengeParams extends ChallengeParams<TwoFaOtpChallenge> {

    private String displayId;

    public TwoFaOtpChallengeParams(TwoFaOtpChallenge twoFaOtpChallenge) {
        super(twoFaOtpChallenge);
        // Copied at construction so it can be written to the parcel as a plain string.
        this.displayId = twoFaOtpChallenge.getOtpTarget().getDisplayId();
    }

    public TwoFaOtpChallengeParams(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TwoFaOtpChallengeParams> CREATOR = new Parcelable.Creator<TwoFaOtpChallengeParams>() {
        @Override
        public TwoFaOtpChallengeParams createFromParcel(Parcel in) {
            return new TwoFaOtpChallengeParams(in);
        }

        @Override
        public TwoFaOtpChallengeParams[] newArray(int size) {
            return new TwoFaOtpChallengeParams[size];
        }
    };

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The string follows the base fields, and readFromParcel reads it back from that same
        // position.
        out.writeString(displayId);
    }

    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        displayId = in.readString();
    }

    /**
     * Returns the display phone that is associated with this challenge.
     */
    public String getDisplayPhone() {
        // Returns the target's display id, taken either at construction or from the parcel.
        return displayId;
    }
}
