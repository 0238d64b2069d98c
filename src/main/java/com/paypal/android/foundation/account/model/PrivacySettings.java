/*
 * Holds a user's privacy choices, a flag for showing the full name and a list of location
 * components, built either from JSON through a property set or from a Parcel. On the JSON path the
 * base constructor runs first, and the constructor then copies the two parsed properties into
 * fields. On the Parcel path, setMembersAndPropertySet reads the fields in the order writeToParcel
 * writes them and copies them back into the property set, so field access and property access
 * agree.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.EnumListPropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class PrivacySettings extends DataObject implements Parcelable {
    private List<LocationComponent> locationComponents;
    private boolean showFullName;

    /**
     * Values a location list entry can take; UNKNOWN is the fallback handed to the list translator
     * below for entries it cannot map to a constant.
     */
    public enum LocationComponent {
        UNKNOWN,
        CITY,
        STATE,
        COUNTRY,
        NONE
    }

    private static class PrivacySettingsPropertySet extends PropertySet {
        private static final String KEY_PRIVACYSETTINGS_SHOW_FULL_NAME = "show_full_name";
        private static final String KEY_PRIVACYSETTINGS_LOCATION = "location";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both properties are marked optional, so JSON lacking either key still meets the
            // property set's rules.
            addProperty(Property.booleanProperty(KEY_PRIVACYSETTINGS_SHOW_FULL_NAME, traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_PRIVACYSETTINGS_LOCATION,
                    new EnumListPropertyTranslator<>(LocationComponent.class, LocationComponent.UNKNOWN), traits().optional().sensitive(), null));
        }
    }

    public PrivacySettings(JSONObject from, ParsingContext context) {
        super(from, context);
        showFullName = getBoolean(PrivacySettingsPropertySet.KEY_PRIVACYSETTINGS_SHOW_FULL_NAME);
        // The raw List cast relies on the enum-list translator having produced a list of
        // LocationComponent values.
        locationComponents = (List) getObject(PrivacySettingsPropertySet.KEY_PRIVACYSETTINGS_LOCATION);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected Class propertySetClass() {
        return PrivacySettingsPropertySet.class;
    }

    public List<LocationComponent> getLocation() {
        return locationComponents;
    }

    public boolean isShowFullName() {
        return showFullName;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Reads in the same order writeToParcel writes: one byte for the flag, where any nonzero
        // value means true, then the list. Changing one side's order without the other makes every
        // later read take the wrong bytes.
        showFullName = in.readByte() != 0;
        locationComponents = new ArrayList<>();
        in.readList(locationComponents, LocationComponent.class.getClassLoader());
        // Pushes the restored values into the property set so lookups by key return the same
        // values as the fields.
        getPropertySet().getProperty(PrivacySettingsPropertySet.KEY_PRIVACYSETTINGS_SHOW_FULL_NAME).setObject(showFullName);
        getPropertySet().getProperty(PrivacySettingsPropertySet.KEY_PRIVACYSETTINGS_LOCATION).setObject(locationComponents);
    }

    protected PrivacySettings(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PrivacySettings> CREATOR = new Parcelable.Creator<PrivacySettings>() {
        @Override
        public PrivacySettings createFromParcel(Parcel in) {
            return new PrivacySettings(in);
        }

        @Override
        public PrivacySettings[] newArray(int size) {
            return new PrivacySettings[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showFullName ? 1 : 0));
        dest.writeList(locationComponents);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
