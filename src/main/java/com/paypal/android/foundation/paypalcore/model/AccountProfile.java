/*
 * Parses an account profile into read-only values. The base ModelObject constructor parses the
 * JSON first. The field initializers then read each parsed property once, because Java runs them
 * after super(...) returns. The list properties are wrapped as unmodifiable lists or replaced by
 * empty ones, so none of the list getters returns null. The primary lookups return the first match
 * or null. The preferred mobile phone comes from PhoneUtils, and hasConfirmedMobilePhone builds on
 * it. The nested property set declares each key and its traits, and names Id as the unique id
 * class.
 */
package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MutablePhoneType;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.Photo;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.paypalcore.AccountTypePropertyTranslator;
import com.paypal.android.foundation.paypalcore.util.PhoneUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The logged-in user's account profile: its id and type, names, country and currency, photo, the
 * e-mail addresses, phones and postal addresses on the account, and its permissions. AccountInfo
 * keeps the current one.
 */
public class AccountProfile extends ModelObject {

    /**
     * The constants come from AccountTypePropertyTranslator, which turns the "type" property into
     * one of them.
     */
    public enum Type {
        Unknown,
        Personal,
        Premier,
        Business,
        BusinessSubAccount
    }

    /**
     * The property set names this class as the unique id class, which is what lets getUniqueId
     * cast to Id.
     */
    public static class Id extends UniqueId {
        /**
         * Rebuilds an Id from a Parcel when it is passed between Android components.
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator expects.
                return new Id[size];
            }
        };

        protected Id(String idValue) {
            super(idValue);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    /**
     * Java runs these initializers after super(jsonObject, context) has returned, so each
     * getString and getObject reads the already parsed profile. Each value is read once and then
     * kept.
     */
    private final String userName = getString(AccountProfilePropertySet.KEY_AccountProfile_userName);
    private final String userAlias = getString(AccountProfilePropertySet.KEY_AccountProfile_userAlias);
    /**
     * The cast relies on the translator property for "type" producing a Type.
     */
    private final Type type = (Type) getObject(AccountProfilePropertySet.KEY_AccountProfile_type);
    private final String countryCode = getString(AccountProfilePropertySet.KEY_AccountProfile_countryCode);
    private final String firstName = getString(AccountProfilePropertySet.KEY_AccountProfile_firstName);
    private final String lastName = getString(AccountProfilePropertySet.KEY_AccountProfile_lastName);
    private final String displayName = getString(AccountProfilePropertySet.KEY_AccountProfile_displayName);
    private final Photo photo = (Photo) getObject(AccountProfilePropertySet.KEY_AccountProfile_photo);
    /**
     * An absent list becomes an empty one here. That means getPrimaryEmail, getPrimaryMobilePhone
     * and PhoneUtils are always handed a non-null list.
     */
    private final List<Email> emails = listOrEmpty(AccountProfilePropertySet.KEY_AccountProfile_emails);
    private final List<Phone> phones = listOrEmpty(AccountProfilePropertySet.KEY_AccountProfile_phones);
    private final List<Address> addresses = listOrEmpty(AccountProfilePropertySet.KEY_AccountProfile_addresses);
    /**
     * Permissions are optional, so this may be null and callers of getPermissions have to check.
     */
    private final AccountPermissions permissions = (AccountPermissions) getObject(AccountProfilePropertySet.KEY_AccountProfile_permissions);

    protected AccountProfile(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return AccountProfilePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * An absent list reads as an empty one, so callers can size and index it directly.
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> listOrEmpty(String key) {
        // This unchecked cast takes the element type on trust from the listProperty declared for
        // the key.
        List<T> list = (List<T>) getObject(key);
        // For example, a profile without "phones" gives an empty list of size 0. A profile with
        // two phones gives a read-only view of those two, and calling add or remove on it throws
        // UnsupportedOperationException.
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * The address marked primary, or null when none is.
     */
    public static Address getPrimaryAddress(List<Address> addresses) {
        // A null list is accepted and gives null.
        CommonContracts.requireAny(addresses);
        if (addresses != null) {
            // Returns the first primary entry in list order. For [home (not primary), work
            // (primary), other (primary)] it returns work.
            for (Address address : addresses) {
                if (address.isPrimary()) {
                    return address;
                }
            }
        }
        return null;
    }

    /**
     * The cast holds because the property set names Id as the unique id class.
     */
    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The login alias of a business sub-account.
     */
    public String getUserAlias() {
        return userAlias;
    }

    public Type getType() {
        return type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Photo getPhoto() {
        return photo;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public AccountPermissions getPermissions() {
        return permissions;
    }

    /**
     * The e-mail address marked primary, or null when none is.
     */
    public Email getPrimaryEmail() {
        // emails is never null (see listOrEmpty), so no null check is needed. With several primary
        // entries, the first one wins.
        for (Email email : emails) {
            if (email.isPrimary()) {
                return email;
            }
        }
        return null;
    }

    public Address getPrimaryAddress() {
        return getPrimaryAddress(addresses);
    }

    /**
     * The mobile phone marked primary, or null when none is.
     */
    public Phone getPrimaryMobilePhone() {
        for (Phone phone : phones) {
            // A phone counts only if it is primary and its type name equals the MOBILE name,
            // ignoring case. A primary "mobile" phone matches; a primary home phone does not, and
            // neither does a mobile phone that is not primary.
            if (phone.isPrimary() && MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(phone.getPhoneType().getName())) {
                return phone;
            }
        }
        return null;
    }

    /**
     * The mobile phone to use for this account, see PhoneUtils.getPreferredMobilePhone.
     */
    public Phone getPreferredMobilePhone() {
        // Passes the whole phone list to PhoneUtils, which chooses among several mobile phones.
        return PhoneUtils.getPreferredMobilePhone(phones);
    }

    /**
     * True when one of the account's mobile phones is confirmed. The preferred mobile phone is a
     * confirmed one whenever there is one.
     */
    public boolean hasConfirmedMobilePhone() {
        // When there is no preferred phone, as for an account without phones, the result is false.
        Phone phone = getPreferredMobilePhone();
        return phone != null && phone.isConfirmed();
    }

    public static class AccountProfilePropertySet extends ModelObjectPropertySet {
        public static final String KEY_AccountProfile_userName = "userName";
        public static final String KEY_AccountProfile_userAlias = "userAlias";
        public static final String KEY_AccountProfile_type = "type";
        public static final String KEY_AccountProfile_countryCode = "countryCode";
        public static final String KEY_AccountProfile_currencyCode = "currencyCode";
        public static final String KEY_AccountProfile_firstName = "firstName";
        public static final String KEY_AccountProfile_middleName = "middleName";
        public static final String KEY_AccountProfile_lastName = "lastName";
        public static final String KEY_AccountProfile_displayName = "displayName";
        public static final String KEY_AccountProfile_networkId = "networkId";
        public static final String KEY_AccountProfile_photo = "photo";
        public static final String KEY_AccountProfile_emails = "emails";
        public static final String KEY_AccountProfile_phones = "phones";
        public static final String KEY_AccountProfile_addresses = "addresses";
        public static final String KEY_AccountProfile_permissions = "permissions";

        /**
         * Makes the base class parse the unique id as an AccountProfile.Id, which is the type
         * getUniqueId casts to.
         */
        @Override
        protected Class uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The type and country decide what the account may do and must be present. Names and
            // contact data are personal and marked sensitive.
            addProperty(Property.stringProperty(KEY_AccountProfile_userName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_userAlias, PropertyTraits.traits().optional().sensitive(), null));
            // The "type" value goes through AccountTypePropertyTranslator, which yields the Type
            // constant that the type field casts.
            addProperty(Property.translatorProperty(KEY_AccountProfile_type, new AccountTypePropertyTranslator(), PropertyTraits.traits().required(), null));
            // nonEmpty also refuses an empty country code string, on top of the value being
            // required.
            addProperty(Property.stringProperty(KEY_AccountProfile_countryCode, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_currencyCode, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_firstName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_middleName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_lastName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountProfile_displayName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_AccountProfile_networkId, NetworkIdentity.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_AccountProfile_photo, Photo.class, PropertyTraits.traits().optional(), null));
            // Each list element is parsed as its model class (Email, Phone or Address), and the
            // lists then reach the fields through listOrEmpty.
            addProperty(Property.listProperty(KEY_AccountProfile_emails, Email.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_AccountProfile_phones, Phone.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_AccountProfile_addresses, Address.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_AccountProfile_permissions, AccountPermissions.class, PropertyTraits.traits().optional(), null));
        }
    }
}
