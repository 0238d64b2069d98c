/*
 * Models a public identity response: an id, two status values, optional user and charity info,
 * required personalization and privacy settings, and optional lists of supported locations,
 * transaction types and tags. JSON goes through PublicIdentityResultPropertySet, where translators
 * turn status strings and string lists into enums and model properties build the nested objects.
 * The constructor then copies each parsed value into a field. For Parcel transport, writeToParcel
 * and setMembersAndPropertySet handle the ten fields in one fixed order, and the read side writes
 * every restored value back into the property set.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.EnumListPropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.paypalcore.model.NetworkIdentity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class PublicIdentityResult extends DataObject implements Parcelable {
    private String id;
    /**
     * Exposed by getPayPalMeStatus, not by a getter named after the field.
     */
    private PublicIdentityStatus publicIdentityStatus;
    private NetworkIdentityStatus networkIdentityStatus;
    private UserInfo userInfo;
    private CharityInfo charityInfo;
    private PersonalizationSettings personalizationSettings;
    private PrivacySettings privacySettings;
    private List<SupportedLocation> supportedLocations;
    private List<TransactionType> supportedTransactionTypes;
    /**
     * Tags reuse the NetworkIdentity.Tag enum from the paypalcore model package.
     */
    private List<NetworkIdentity.Tag> tags;

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Key names differ from field names in places: supportedLocations is read from
     * supported_location_privacy_settings, and publicIdentityStatus from status.
     */
    private static class PublicIdentityResultPropertySet extends PropertySet {
        private static final String KEY_PUBLICIDENTITY_ID = "id";
        private static final String KEY_PUBLICIDENTITY_STATUS = "status";
        private static final String KEY_PUBLICIDENTITY_NETWORK_IDENTITY_STATUS = "network_identity_status";
        private static final String KEY_PUBLICIDENTITY_USER_INFO = "user_info";
        private static final String KEY_PUBLICIDENTITY_CHARITY_INFO = "charity_info";
        private static final String KEY_PUBLICIDENTITY_PERSONALIZATION_SETTINGS = "personalization_settings";
        private static final String KEY_PUBLICIDENTITY_PRIVACY_SETTINGS = "privacy_settings";
        private static final String KEY_PUBLICIDENTITY_SUPPORTED_LOCATION = "supported_location_privacy_settings";
        private static final String KEY_PUBLICIDENTITY_SUPPORTED_TRANSACTION_TYPE = "supported_transaction_types";
        private static final String KEY_PUBLICIDENTITY_TAGS = "tags";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The id and both status values are required. The two status translators turn their
            // strings into the PublicIdentityStatus and NetworkIdentityStatus values that the
            // constructor's casts expect.
            addProperty(Property.stringProperty(KEY_PUBLICIDENTITY_ID, traits().required().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_PUBLICIDENTITY_STATUS,
                    new PublicIdentityStatusPropertyTranslator(), traits().required().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_PUBLICIDENTITY_NETWORK_IDENTITY_STATUS,
                    new NetworkIdentityStatusPropertyTranslator(), traits().required().sensitive(), null));
            // User and charity info are optional nested models. Personalization and privacy
            // settings are required, so a response lacking either of them does not meet the
            // property set's rules.
            addProperty(Property.modelProperty(KEY_PUBLICIDENTITY_USER_INFO, UserInfo.class, traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PUBLICIDENTITY_CHARITY_INFO, CharityInfo.class, traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PUBLICIDENTITY_PERSONALIZATION_SETTINGS, PersonalizationSettings.class,
                    traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PUBLICIDENTITY_PRIVACY_SETTINGS, PrivacySettings.class,
                    traits().required().sensitive(), null));
            // Supported locations are a list of SupportedLocation models. Transaction types and
            // tags use EnumListPropertyTranslator, and each is given UNKNOWN as the fallback for
            // entries outside its enum.
            addProperty(Property.listProperty(KEY_PUBLICIDENTITY_SUPPORTED_LOCATION, SupportedLocation.class,
                    traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_PUBLICIDENTITY_SUPPORTED_TRANSACTION_TYPE,
                    new EnumListPropertyTranslator<>(TransactionType.class, TransactionType.UNKNOWN),
                    traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_PUBLICIDENTITY_TAGS,
                    new EnumListPropertyTranslator<>(NetworkIdentity.Tag.class, NetworkIdentity.Tag.UNKNOWN),
                    traits().optional().sensitive(), null));
        }
    }

    /**
     * The base constructor runs first on the JSON, and each getter below then returns the field
     * copied here rather than querying the property set again.
     */
    public PublicIdentityResult(JSONObject from, ParsingContext context) {
        super(from, context);
        id = getString(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_ID);
        publicIdentityStatus = (PublicIdentityStatus) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_STATUS);
        networkIdentityStatus = (NetworkIdentityStatus) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_NETWORK_IDENTITY_STATUS);
        userInfo = (UserInfo) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_USER_INFO);
        charityInfo = (CharityInfo) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_CHARITY_INFO);
        personalizationSettings = (PersonalizationSettings) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_PERSONALIZATION_SETTINGS);
        privacySettings = (PrivacySettings) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_PRIVACY_SETTINGS);
        // Unchecked casts: the list property and the two enum-list translators are expected to
        // yield lists of the matching element types.
        supportedLocations = (List<SupportedLocation>) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_SUPPORTED_LOCATION);
        supportedTransactionTypes = (List<TransactionType>) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_SUPPORTED_TRANSACTION_TYPE);
        tags = (List<NetworkIdentity.Tag>) getObject(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_TAGS);
    }

    @Override
    protected Class propertySetClass() {
        return PublicIdentityResultPropertySet.class;
    }

    public String getId() {
        return id;
    }

    public NetworkIdentityStatus getNetworkIdentityStatus() {
        return networkIdentityStatus;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CharityInfo getCharityInfo() {
        return charityInfo;
    }

    public PersonalizationSettings getPersonalizationSettings() {
        return personalizationSettings;
    }

    public PrivacySettings getPrivacySettings() {
        return privacySettings;
    }

    /**
     * Returns the value parsed from the status key.
     */
    public PublicIdentityStatus getPayPalMeStatus() {
        return publicIdentityStatus;
    }

    public List<SupportedLocation> getSupportedLocations() {
        return supportedLocations;
    }

    public List<TransactionType> getSupportedTransactionTypes() {
        return supportedTransactionTypes;
    }

    public List<NetworkIdentity.Tag> getTags() {
        return tags;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        id = in.readString();
        // The order here must match writeToParcel exactly: the id, the two statuses as
        // Serializable, four Parcelables, then three lists. A Parcel stores no field names, so any
        // mismatch shifts every later read.
        publicIdentityStatus = (PublicIdentityStatus) in.readSerializable();
        networkIdentityStatus = (NetworkIdentityStatus) in.readSerializable();
        // Each nested object is read with its own class's loader so its CREATOR can be found.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        charityInfo = in.readParcelable(CharityInfo.class.getClassLoader());
        personalizationSettings = in.readParcelable(PersonalizationSettings.class.getClassLoader());
        privacySettings = in.readParcelable(PrivacySettings.class.getClassLoader());

        // Each list is created fresh and filled by readList, which uses the element class's loader
        // to rebuild the entries.
        supportedLocations = new ArrayList<>();
        in.readList(supportedLocations, SupportedLocation.class.getClassLoader());

        supportedTransactionTypes = new ArrayList<>();
        in.readList(supportedTransactionTypes, TransactionType.class.getClassLoader());

        tags = new ArrayList<>();
        in.readList(tags, NetworkIdentity.Tag.class.getClassLoader());

        // Writing the restored values back into the property set keeps property-based access
        // consistent with the fields, as after JSON parsing.
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_ID).setObject(id);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_STATUS).setObject(publicIdentityStatus);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_NETWORK_IDENTITY_STATUS).setObject(networkIdentityStatus);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_USER_INFO).setObject(userInfo);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_CHARITY_INFO).setObject(charityInfo);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_PERSONALIZATION_SETTINGS).setObject(personalizationSettings);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_PRIVACY_SETTINGS).setObject(privacySettings);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_SUPPORTED_LOCATION).setObject(supportedLocations);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_SUPPORTED_TRANSACTION_TYPE).setObject(supportedTransactionTypes);
        getPropertySet().getProperty(PublicIdentityResultPropertySet.KEY_PUBLICIDENTITY_TAGS).setObject(tags);
    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel.
     */
    protected PublicIdentityResult(Parcel in) {
        super(in);
    }

    public static final Creator<PublicIdentityResult> CREATOR = new Creator<PublicIdentityResult>() {
        @Override
        public PublicIdentityResult createFromParcel(Parcel in) {
            return new PublicIdentityResult(in);
        }

        @Override
        public PublicIdentityResult[] newArray(int size) {
            return new PublicIdentityResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout that setMembersAndPropertySet reads back, so
        // add or reorder fields on both sides together.
        dest.writeString(id);
        dest.writeSerializable(publicIdentityStatus);
        dest.writeSerializable(networkIdentityStatus);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(charityInfo, flags);
        dest.writeParcelable(personalizationSettings, flags);
        dest.writeParcelable(privacySettings, flags);
        // writeList writes each element with the Parcel's generic value encoding, so the elements
        // must be types it can handle, such as Parcelables or Serializable enums.
        dest.writeList(supportedLocations);
        dest.writeList(supportedTransactionTypes);
        dest.writeList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
