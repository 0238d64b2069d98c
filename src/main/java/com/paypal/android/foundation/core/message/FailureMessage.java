package com.paypal.android.foundation.core.message;

import android.os.Parcelable;

/**
 * What an operation delivers to its listener when it fails: a code and the texts to show.
 */
public abstract class FailureMessage implements Parcelable {

    public abstract String getTitle();

    public abstract String getMessage();

    public String getErrorCode() {
        return null;
    }

    public String getSuggestion() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode: " + getErrorCode() + ", title: " + getTitle()
                + ", message: " + getMessage() + ", suggestion: " + getSuggestion() + "}";
    }
}
