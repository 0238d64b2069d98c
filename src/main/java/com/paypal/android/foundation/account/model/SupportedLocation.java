/*
 * Holds a location as a required, non-empty country code and an optional city, read from JSON and
 * mirrored into plain fields used for parcelling. The JSON constructor lets the base type parse
 * the property set, then copies both values into the fields. writeToParcel writes those fields.
 * setMembersAndPropertySet reads them back in the same order and stores them in both the fields
 * and the property set.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

/**
 * A location where a public identity takes payments, by country and city. It is parcelled with PublicIdentityResult.
 */
public class SupportedLocation extends DataObject implements Parcelable {
    private String countryCode;
    private String city;

    public static class SupportedLocationPropertySet extends PropertySet {
        public static final String KEY_supportedLocation_countryCode = "countryCode";
        public static final String KEY_supportedLocation_city = "city";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_supportedLocation_countryCode, traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_supportedLocation_city, traits().optional(), null));
        }
    }

    protected SupportedLocation(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        countryCode = getString(SupportedLocationPropertySet.KEY_supportedLocation_countryCode);
        // Copied after super has parsed the JSON. The city may be null because its key is
        // optional.
        city = getString(SupportedLocationPropertySet.KEY_supportedLocation_city);
    }

    @Override
    protected Class propertySetClass() {
        return SupportedLocationPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Order must match writeToParcel: country code first, then city. Both are plain strings,
        // so a mismatch would not fail but would swap the values.
        countryCode = in.readString();
        city = in.readString();
        // Also updates the property set, so after unparcelling it holds the same values as the
        // fields.
        getPropertySet().getProperty(SupportedLocationPropertySet.KEY_supportedLocation_countryCode).setObject(countryCode);
        getPropertySet().getProperty(SupportedLocationPropertySet.KEY_supportedLocation_city).setObject(city);
    }

    protected SupportedLocation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SupportedLocation> CREATOR = new Parcelable.Creator<SupportedLocation>() {
        @Override
        public SupportedLocation createFromParcel(Parcel in) {
            return new SupportedLocation(in);
        }

        @Override
        public SupportedLocation[] newArray(int size) {
            return new SupportedLocation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only these two strings. A null city is written and read back as null
        // by Parcel.
        dest.writeString(countryCode);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
