/*
 * Turns a FailureCode constant into a FailureMessage: each getter reads one of the constant's
 * fields, and the constant's name serves both as the error code and as the whole parcel form.
 */
package com.paypal.android.foundation.auth.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * A failure raised inside the auth part itself, not by a service. The error code is the name of
 * its FailureCode.
 */
public class AuthClientMessage extends FailureMessage {

    public enum FailureCode {
        /**
         * The stored token is a user preview token, which may not run this operation.
         */
        AUTH_FAILURE_USER_PREVIEW("Log in required", "This needs you to log in with your password.", "Log in and try again.");

        /**
         * These are fixed per constant, and getTitle, getMessage and getSuggestion return them as
         * they stand.
         */
        private final String title;
        private final String message;
        private final String suggestion;

        FailureCode(String title, String message, String suggestion) {
            this.title = title;
            this.message = message;
            this.suggestion = suggestion;
        }
    }

    private final FailureCode failureCode;

    public AuthClientMessage(FailureCode failureCode) {
        // A null code is rejected here because every getter and writeToParcel dereference it
        // later.
        CommonContracts.requireNonNull(failureCode);
        this.failureCode = failureCode;
    }

    @Override
    public String getErrorCode() {
        return failureCode.name();
    }

    @Override
    public String getTitle() {
        return failureCode.title;
    }

    @Override
    public String getMessage() {
        return failureCode.message;
    }

    @Override
    public String getSuggestion() {
        return failureCode.suggestion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, and CREATOR reads back exactly one string, so the two must
        // stay in step.
        dest.writeString(failureCode.name());
    }

    public static final Parcelable.Creator<AuthClientMessage> CREATOR = new Parcelable.Creator<AuthClientMessage>() {
        @Override
        public AuthClientMessage createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a constant breaks reading any parcel that carries the old name.
            return new AuthClientMessage(FailureCode.valueOf(in.readString()));
        }

        @Override
        public AuthClientMessage[] newArray(int size) {
            return new AuthClientMessage[size];
        }
    };
}
