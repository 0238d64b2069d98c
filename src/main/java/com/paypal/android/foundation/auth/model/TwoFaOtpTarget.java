/*
 * Concrete TwoFaMethod used as a passcode destination; it adds no properties of its own and reuses
 * the base method property set. Its CREATOR rebuilds instances from a parcel through the inherited
 * static createFromParcel, naming this class as the type to build.
 */
package com.paypal.android.foundation.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class TwoFaOtpTarget extends TwoFaMethod {
    public static final Parcelable.Creator<TwoFaOtpTarget> CREATOR = new Parcelable.Creator<TwoFaOtpTarget>() {
        public TwoFaOtpTarget createFromParcel(Parcel source) {
            return TwoFaOtpTarget.createFromParcel(source, TwoFaOtpTarget.class);
        }

        public TwoFaOtpTarget[] newArray(int size) {
            return new TwoFaOtpTarget[size];
        }
    };

    protected Class propertySetClass() {
        // With no extra fields, the base set's methodId and displayId make up the whole schema.
        return TwoFaMethod.TwoFaMethodPropertySet.class;
    }

    protected TwoFaOtpTarget(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    protected Class mutableObjectClass() {
        return null;
    }
}
