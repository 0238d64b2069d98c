/*
 * Account action alert for logins that adds no fields of its own. Construction goes entirely to
 * the parent, and the Parcelable creator rebuilds instances through the inherited createFromParcel
 * helper.
 */
package com.paypal.android.foundation.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class AccountLoginAlert extends AccountActionAlert {

    private static final DebugLogger log = DebugLogger.getLogger(AccountLoginAlert.class);

    public AccountLoginAlert(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public static final Parcelable.Creator<AccountLoginAlert> CREATOR = new Parcelable.Creator<AccountLoginAlert>() {

        @Override
        public AccountLoginAlert createFromParcel(Parcel in) {
            // Passing the class tells the shared helper which subtype to instantiate from the
            // parcel.
            return AccountLoginAlert.createFromParcel(in, AccountLoginAlert.class);
        }

        @Override
        public AccountLoginAlert[] newArray(int size) {
            return new AccountLoginAlert[0];
        }
    };
}
