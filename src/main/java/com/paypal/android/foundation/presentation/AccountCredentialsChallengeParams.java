/*
 * Carries the data for an account-credentials challenge screen across a Parcel: whether to show
 * the KMLI option, whether KMLI has expired, and an ADS challenge id, on top of whatever the base
 * ChallengeParams stores. The challenge constructor derives these from the challenge object.
 * writeToParcel and readFromParcel must handle the three fields in the same order, always after
 * the base class fields.
 */
package com.paypal.android.foundation.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

public class AccountCredentialsChallengeParams extends ChallengeParams<AccountCredentialsChallenge> {
    private final static DebugLogger LOGGER = DebugLogger.getLogger(AccountCredentialsChallengeParams.class);

    private boolean showKmliOption;
    private boolean hasKmliExpired;

    private String mAdsChallengeId;

    public AccountCredentialsChallengeParams(final AccountCredentialsChallenge accountCredentialsChallenge, final boolean showKmli) {
        super(accountCredentialsChallenge);
        // The expired flag comes from whether the challenge's third-party operation failed, not
        // from the showKmli argument.
        hasKmliExpired = accountCredentialsChallenge.hasThirdPartyOperationFailed();
        showKmliOption = showKmli;
        mAdsChallengeId = accountCredentialsChallenge.getAdsChallengeId();
    }


    public AccountCredentialsChallengeParams(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is written as one byte, 1 for true and 0 for false; readFromParcel reads
        // them back in this exact order, so reordering either side swaps the flags.
        dest.writeByte((byte) (showKmliOption ? 1 : 0));
        dest.writeByte((byte) (hasKmliExpired ? 1 : 0));
        dest.writeString(mAdsChallengeId);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Any nonzero byte reads as true, so only 0 restores false.
        showKmliOption = in.readByte() != 0;
        hasKmliExpired = in.readByte() != 0;
        mAdsChallengeId = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AccountCredentialsChallengeParams createFromParcel(Parcel in) {
            return new AccountCredentialsChallengeParams(in);
        }

        @Override
        public AccountCredentialsChallengeParams[] newArray(int size) {
            return new AccountCredentialsChallengeParams[size];
        }
    };

    public boolean showKmli() {
        return showKmliOption;
    }

    public boolean hasKmliExpired() {
        return hasKmliExpired;
    }

    public String getAdsChallengeId() {
        return mAdsChallengeId;
    }
}
