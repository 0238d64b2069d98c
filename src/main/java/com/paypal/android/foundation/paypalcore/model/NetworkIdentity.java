/*
 * Model of a network identity: an id, a display name, a status, an opt-in status and a list of
 * tags. The property set parses the three enum-valued keys through translators that each carry an
 * UNKNOWN constant, and the JSON constructor then copies all five values into fields using the
 * same key constants. For parceling, writeToParcel and setMembersAndPropertySet share one field
 * order, with the enums sent as Serializable values and the tags as a plain list, and the read
 * side also writes each value back into its property.
 */
package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.EnumListPropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetworkIdentity extends DataObject implements Parcelable {

    /**
     * Each of the three enums has an UNKNOWN constant, which its translator hands over as the
     * unknown value.
     */
    public enum Status {
        UNKNOWN,
        ACTIVE,
        INACTIVE
    }

    public enum OptInStatus {
        UNKNOWN,
        ELIGIBLE,
        OPTED_IN
    }

    public enum Tag {
        UNKNOWN,
        NETWORK_IDENTITY_USER
    }

    /**
     * The set is package-private and its keys are private; the outer class can still read the keys
     * because private members of a nested class are visible throughout the enclosing top-level
     * class.
     */
    static class NetworkIdentityPropertySet extends PropertySet {
        private static final String KEY_NETWORK_IDENTITY_ID = "id";
        private static final String KEY_NETWORK_IDENTITY_DISPLAY_NAME = "displayName";
        private static final String KEY_NETWORK_IDENTITY_STATUS = "status";
        private static final String KEY_NETWORK_IDENTITY_OPT_IN_STATUS = "optInStatus";
        private static final String KEY_NETWORK_IDENTITY_TAGS = "tags";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Only displayName is required and must be non-empty; id, status, optInStatus and tags
            // may be absent. id, displayName and tags are marked sensitive.
            addProperty(Property.stringProperty(KEY_NETWORK_IDENTITY_ID, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_NETWORK_IDENTITY_DISPLAY_NAME, PropertyTraits.traits().required().nonEmpty().sensitive(), null));

            addProperty(Property.translatorProperty(KEY_NETWORK_IDENTITY_STATUS, new StatusTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.translatorProperty(KEY_NETWORK_IDENTITY_OPT_IN_STATUS, new OptInStatusTranslator(), PropertyTraits.traits().optional(), null));

            // Tag.UNKNOWN is passed to the list translator together with the Tag class.
            addProperty(Property.translatorProperty(KEY_NETWORK_IDENTITY_TAGS, new EnumListPropertyTranslator<>(Tag.class, Tag.UNKNOWN),
                    PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    /**
     * Supplies the enum class and unknown value that EnumPropertyTranslator needs for the status
     * key; OptInStatusTranslator below does the same for OptInStatus.
     */
    private static class StatusTranslator extends EnumPropertyTranslator {

        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            return Status.UNKNOWN;
        }
    }

    private static class OptInStatusTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return OptInStatus.class;
        }

        @Override
        public Object getUnknown() {
            return OptInStatus.UNKNOWN;
        }
    }

    private String id;
    private String displayName;
    private Status status;
    private OptInStatus optInStatus;
    private List<Tag> tags;

    protected NetworkIdentity(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        id = getString(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_ID);
        displayName = getString(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_DISPLAY_NAME);
        // These casts rely on the translators having produced Status, OptInStatus and List<Tag>
        // values for these keys.
        status = (Status) getObject(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_STATUS);
        optInStatus = (OptInStatus) getObject(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_OPT_IN_STATUS);
        tags = (List<Tag>) getObject(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_TAGS);
    }

    @Override
    protected Class propertySetClass() {
        return NetworkIdentityPropertySet.class;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        // Enums are Serializable, so writeSerializable and readSerializable round-trip them.
        status = (Status) in.readSerializable();
        optInStatus = (OptInStatus) in.readSerializable();
        tags = new ArrayList<>();
        // readList needs a class loader to resolve the list elements; Tag's loader is the one that
        // loaded this model.
        in.readList(tags, Tag.class.getClassLoader());

        // Pushes the restored values into the property set so that it matches the fields after
        // unparceling.
        getPropertySet().getProperty(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_ID).setObject(id);
        getPropertySet().getProperty(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_DISPLAY_NAME).setObject(displayName);
        getPropertySet().getProperty(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_STATUS).setObject(status);
        getPropertySet().getProperty(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_OPT_IN_STATUS).setObject(optInStatus);
        getPropertySet().getProperty(NetworkIdentityPropertySet.KEY_NETWORK_IDENTITY_TAGS).setObject(tags);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Status getStatus() {
        return status;
    }

    public OptInStatus getOptInStatus() {
        return optInStatus;
    }

    public List<Tag> getTags() {
        return tags;
    }

    protected NetworkIdentity(Parcel source) {
        super(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, displayName, status, optInStatus, tags must match setMembersAndPropertySet
        // exactly.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeSerializable(status);
        dest.writeSerializable(optInStatus);
        dest.writeList(tags);
    }

    public static final Parcelable.Creator<NetworkIdentity> CREATOR =
            new Parcelable.Creator<NetworkIdentity>() {
                public NetworkIdentity createFromParcel(Parcel in) {
                    return new NetworkIdentity(in);
                }

                public NetworkIdentity[] newArray(int size) {
                    return new NetworkIdentity[size];
                }
            };

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
