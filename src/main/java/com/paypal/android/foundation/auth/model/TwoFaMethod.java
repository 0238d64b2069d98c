/*
 * Models one second-factor method the server offers, with a method id and a display id that the
 * property set declares required and non-empty and that the base DataObject parses from JSON.
 * Subclasses choose the property set and supply the Parcelable CREATOR, while this class writes a
 * parcel as the JSON text produced by serialize. Equality and hashing use both ids together with
 * the concrete class.
 */
package com.paypal.android.foundation.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public abstract class TwoFaMethod extends DataObject implements Parcelable {
    /**
     * Field initializers run after the super constructor returns, so getString reads values the
     * base class has already parsed from the JSON.
     */
    private String methodId = getString(TwoFaMethodPropertySet.KEY_TwoFaMethod_methodId);
    private String displayId = getString(TwoFaMethodPropertySet.KEY_TwoFaMethod_displayId);

    protected TwoFaMethod(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public String getMethodId() {
        return this.methodId;
    }

    public String getDisplayId() {
        return this.displayId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // When serialize returns null, nothing is written to the parcel.
        JSONObject json = serialize(null);
        if (json != null) {
            dest.writeString(json.toString());
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps objects of different subclasses
        // unequal even when their ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TwoFaMethod otpMethod = (TwoFaMethod) o;
        if (!this.displayId.equals(otpMethod.displayId)) {
            return false;
        }
        if (this.methodId.equals(otpMethod.methodId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines the same two ids that equals compares; for displayId "a" (hash 97) and methodId
        // "b" (hash 98) the result is 97 * 31 + 98 = 3105.
        return (this.displayId.hashCode() * 31) + this.methodId.hashCode();
    }

    public static class TwoFaMethodPropertySet extends PropertySet {
        public static final String KEY_TwoFaMethod_displayId = "displayId";
        public static final String KEY_TwoFaMethod_methodId = "methodId";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_TwoFaMethod_methodId, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_TwoFaMethod_displayId, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
