/*
 * Error model built from a status code, an error name and a message passed straight to its
 * constructor rather than parsed from JSON. The getters return those values unchanged, getMessage
 * overrides the base failure message, and getTitle returns an empty string.
 */
package com.paypal.android.foundation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.data.FailureMessageDataObject;
import com.paypal.android.foundation.core.model.IMutableDataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

/**
 * Model-class to represent the Phone Verification error response from the PayPal backend server.
 */
public class PhoneConfirmationError extends FailureMessageDataObject {

    @Override public PropertySet getPropertySet() {
        return null;
    }

    @Override public JSONObject serialize(ParsingContext context) {
        return null;
    }

    @Override public IMutableDataObject mutableCopy() {
        return null;
    }

    private final String errorName;
    private final String errorMessage;
    private final int statusCode;

    /**
     * Argument order is status code, then name, then message; the values are stored as given, so a
     * null name or message passes through to the getters.
     */
    public PhoneConfirmationError(int statusCode, String errorName, String errorMessage) {
        super();
        this.errorName = errorName;
        this.errorMessage = errorMessage;
        this.statusCode = statusCode;
    }

    public String getName() {
        return errorName;
    }

    @Override public String getMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns an empty string rather than null, so callers get no title text.
     */
    @Override public String getTitle() {
        return "";
    }

    @Override public void writeToParcel (Parcel out, int flags) {

    }

    public static final Parcelable.Creator<PhoneConfirmationError> CREATOR = new Parcelable.Creator<PhoneConfirmationError>() {
        public PhoneConfirmationError createFromParcel(Parcel in) {
            return null;
        }

        public PhoneConfirmationError[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new PhoneConfirmationError[size];
        }
    };
}
