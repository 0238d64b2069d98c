/*
 * Holds two optional strings, a cover photo URL and a display message, read from JSON and kept
 * twice: once in the property set and once in plain fields that feed parcelling. The JSON
 * constructor lets the base type parse the property set, then copies both values into the fields.
 * writeToParcel writes those fields. setMembersAndPropertySet reads them back and stores them in
 * both places, so the two copies agree on either path.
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
 * How a public identity (PayPal.me page) is shown: its cover photo and its display message. It is parcelled with PublicIdentityResult.
 */
public class PersonalizationSettings extends DataObject implements Parcelable {
    private String coverPhotoUrl;
    private String displayMessage;

    public static class PersonalizationSettingsPropertySet extends PropertySet {
        public static final String KEY_personalizationSettings_coverPhotoUrl = "coverPhotoUrl";
        public static final String KEY_personalizationSettings_displayMessage = "displayMessage";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_personalizationSettings_coverPhotoUrl, traits().optional(), null));
            addProperty(Property.stringProperty(KEY_personalizationSettings_displayMessage, traits().optional().sensitive(), null));
        }
    }

    protected PersonalizationSettings(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // getString reads the values the base type has just parsed; either may be null, since both
        // keys are optional.
        coverPhotoUrl = getString(PersonalizationSettingsPropertySet.KEY_personalizationSettings_coverPhotoUrl);
        displayMessage = getString(PersonalizationSettingsPropertySet.KEY_personalizationSettings_displayMessage);
    }

    @Override
    protected Class propertySetClass() {
        return PersonalizationSettingsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Reads in the same order writeToParcel writes, cover photo URL then display message.
        // Swapping either side would put each value under the other key without any error.
        coverPhotoUrl = in.readString();
        displayMessage = in.readString();
        // Also updates the property set, so after unparcelling it holds the same values as the
        // fields.
        getPropertySet().getProperty(PersonalizationSettingsPropertySet.KEY_personalizationSettings_coverPhotoUrl).setObject(coverPhotoUrl);
        getPropertySet().getProperty(PersonalizationSettingsPropertySet.KEY_personalizationSettings_displayMessage).setObject(displayMessage);
    }

    protected PersonalizationSettings(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PersonalizationSettings> CREATOR = new Parcelable.Creator<PersonalizationSettings>() {
        @Override
        public PersonalizationSettings createFromParcel(Parcel in) {
            return new PersonalizationSettings(in);
        }

        @Override
        public PersonalizationSettings[] newArray(int size) {
            return new PersonalizationSettings[size];
        }
    };

    /**
     * Writes only the two fields, not the property set. Parcel.writeString accepts null, so a
     * missing optional value comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPhotoUrl);
        dest.writeString(displayMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
