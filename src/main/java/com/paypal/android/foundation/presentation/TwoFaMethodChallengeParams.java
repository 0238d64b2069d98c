/*
 * Parcelable screen parameters for a two-factor method-choice challenge, keeping only the
 * challenge's OTP-target methods. The constructor filters the challenge's method list.
 * writeToParcel and readFromParcel carry that list after the base class's fields, so it survives
 * being passed between components.
 */
package com.paypal.android.foundation.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.auth.model.TwoFaOtpTarget;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

import java.util.ArrayList;
import java.util.List;

public class TwoFaMethodChallengeParams extends ChallengeParams<TwoFaMethodChallenge> {
    private static final DebugLogger L = DebugLogger.getLogger(TwoFaMethodChallengeParams.class);

    /**
     * Holds only TwoFaOtpTarget entries, in the same order as the challenge's method list.
     */
    private List<TwoFaOtpTarget> twoFaMethods;

    TwoFaMethodChallengeParams(TwoFaMethodChallenge twoFaMethodChallenge) {
        super(twoFaMethodChallenge);
        twoFaMethods = new ArrayList<TwoFaOtpTarget>();
        // Other method types are logged and dropped. For example, methods [OTP target, other, OTP
        // target] give a two-entry list.
        for (TwoFaMethod methodItem: twoFaMethodChallenge.getMethods()) {
            if (methodItem instanceof TwoFaOtpTarget) {
                twoFaMethods.add((TwoFaOtpTarget) methodItem);
            } else {
                L.warning("TODO: UnSupported TwoFaMethod");
            }
        }
    }

    TwoFaMethodChallengeParams(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TwoFaMethodChallengeParams> CREATOR = new Parcelable.Creator<TwoFaMethodChallengeParams>() {
        @Override
        public TwoFaMethodChallengeParams createFromParcel(Parcel in) {
            return new TwoFaMethodChallengeParams(in);
        }

        @Override
        public TwoFaMethodChallengeParams[] newArray(int size) {
            return new TwoFaMethodChallengeParams[size];
        }
    };

    public List<TwoFaOtpTarget> getTwoFaMethods() {
        return twoFaMethods;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the base fields, so readFromParcel must read it back after them.
        out.writeTypedList(twoFaMethods);
    }

    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // A fresh list is needed because readTypedList fills an existing list rather than
        // returning one.
        twoFaMethods = new ArrayList<>();
        in.readTypedList(twoFaMethods, TwoFaOtpTarget.CREATOR);
    }
}
