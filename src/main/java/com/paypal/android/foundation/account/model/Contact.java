/*
 * Models one contact card parsed from JSON. ContactPropertySet declares every key with its type
 * and traits, and the private fields read the parsed values once, as instance initializers that
 * run after the DataObject constructor. Emails, phones, photo, transaction relationship and public
 * identifiers are declared as nested lists or models of their own classes. uniqueId, accountType
 * and source pass through translators that yield Id, AccountProfile.Type and Source. equals and
 * hashCode depend on uniqueId alone.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.Photo;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.util.List;

import org.json.JSONObject;

/**
 * This model represents a contact card.
 */

public class Contact extends DataObject {

    /**
     * Unique id that uniquely identify a contact.
     */
    public static class Id extends UniqueId {

        /**
         * Builds an Id from its raw string by handing it to UniqueId.
         */
        protected Id(String uniqueIdValue) { super(uniqueIdValue); }

        /**
         * Raw Parcelable.Creator; createFromParcel goes through the Parcel constructor below,
         * which hands the parcel to UniqueId.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override public Id createFromParcel(Parcel parcel) { return new Id(parcel); }
            @Override public Id[] newArray(int size) { return new Id[size]; }
        };

        public Id(Parcel parcel) { super(parcel); }
    }

    public static class ContactPropertySet extends PropertySet {

        /**
         * The string values are the property names registered in defineProperties and read back by
         * the fields of Contact.
         */
        public static final String KEY_Contact_uniqueId = "uniqueId";
        public static final String KEY_Contact_firstName = "firstName";
        public static final String KEY_Contact_lastName = "lastName";
        public static final String KEY_Contact_middleName = "middleName";
        public static final String KEY_Contact_displayName = "displayName";
        public static final String KEY_Contact_displayInitials = "displayInitials";
        public static final String KEY_Contact_email = "email";
        public static final String KEY_Contact_emails = "emails";
        public static final String KEY_Contact_phones = "phones";
        public static final String KEY_Contact_photo = "photo";
        public static final String KEY_Contact_preferredCurrencyCode = "preferredCurrencyCode";
        public static final String KEY_Contact_preferredCountryCode = "preferredCountryCode";
        public static final String KEY_Contact_registered = "registered";
        public static final String KEY_Contact_locale = "locale";
        public static final String KEY_Contact_companyName = "companyName";
        public static final String KEY_Contact_transactionRelationship = "transactionRelationship";
        public static final String KEY_Contact_accountType = "accountType";
        public static final String KEY_Contact_source = "source";
        public static final String KEY_Contact_publicIdentifiers = "publicIdentifiers";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The translator is built for Id.class, so the parsed value is an Id; traits mark it
            // optional, nonEmpty and sensitive.
            addProperty(Property.translatorProperty(KEY_Contact_uniqueId, new UniqueIdPropertyTranslator<Id>(Id.class),
                    PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_firstName, PropertyTraits.traits()
                    .optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_lastName, PropertyTraits.traits()
                    .optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_middleName, PropertyTraits.traits()
                    .optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_displayName, PropertyTraits.traits()
                    .optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_displayInitials, PropertyTraits.traits()
                    .optional(), null));
            addProperty(Property.stringProperty(KEY_Contact_email, PropertyTraits.traits()
                    .optional().sensitive(), null));
            // The list elements are declared as Email and the phones list as Phone, which the
            // unchecked casts on the fields rely on.
            addProperty(Property.listProperty(KEY_Contact_emails, Email.class,
                    PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_Contact_phones, Phone.class,
                    PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_Contact_photo, Photo.class,
                    PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Contact_preferredCurrencyCode, PropertyTraits.traits()
                    .optional(), null));
            addProperty(Property.stringProperty(KEY_Contact_preferredCountryCode, PropertyTraits.traits()
                    .optional(), null));
            // The only property in this set that is given no traits object.
            addProperty(Property.booleanProperty(KEY_Contact_registered, null));
            addProperty(Property.stringProperty(KEY_Contact_locale, PropertyTraits.traits()
                    .optional(), null));
            addProperty(Property.stringProperty(KEY_Contact_companyName, PropertyTraits.traits()
                    .optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_Contact_transactionRelationship,
                    TransactionRelationship.class, PropertyTraits.traits().optional(), null));

            // The paypalcore account type translator produces the value that the
            // contactAccountType field casts to AccountProfile.Type.
            addProperty(Property.translatorProperty(KEY_Contact_accountType,
                    new com.paypal.android.foundation.paypalcore.AccountTypePropertyTranslator(),
                    PropertyTraits.traits().optional(), null));

            // Source values go through SourcePropertyTranslator, defined at the end of this class.
            addProperty(Property.translatorProperty(KEY_Contact_source, new SourcePropertyTranslator(),
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_Contact_publicIdentifiers, PublicIdentifier.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Unknown is the constant SourcePropertyTranslator returns from getUnknown.
     */
    public enum Source {
        Unknown,
        PayPal,
        Device,
    }

    //Property values
    private UniqueId uniqueId =  (UniqueId) getObject(ContactPropertySet.KEY_Contact_uniqueId);
    /**
     * Each initializer runs after super(jsonObject, parsingContext) returns, in declaration order,
     * so the property set is already filled. Only uniqueId above is non-final.
     */
    private final String firstName = getString(ContactPropertySet.KEY_Contact_firstName);
    private final String lastName = getString(ContactPropertySet.KEY_Contact_lastName);
    private final String middleName = getString(ContactPropertySet.KEY_Contact_middleName);
    private final String displayName = getString(ContactPropertySet.KEY_Contact_displayName);
    private final String displayInitials = getString(ContactPropertySet.KEY_Contact_displayInitials);
    private final String email = getString(ContactPropertySet.KEY_Contact_email);
    /**
     * Unchecked cast; it is correct only while the property above keeps Email as its element
     * class.
     */
    private final List<Email> emails = (List<Email>) getObject(ContactPropertySet.KEY_Contact_emails);
    private final List<Phone> phones = (List<Phone>) getObject(ContactPropertySet.KEY_Contact_phones);
    private final Photo photo = (Photo) getObject(ContactPropertySet.KEY_Contact_photo);
    private final String preferredCountryCode = getString(ContactPropertySet.KEY_Contact_preferredCountryCode);
    private final String preferredCurrencyCode = getString(ContactPropertySet.KEY_Contact_preferredCurrencyCode);
    /**
     * Primitive boolean, so this field can never hold null.
     */
    private final boolean registered = getBoolean(ContactPropertySet.KEY_Contact_registered);
    private final String locale = getString(ContactPropertySet.KEY_Contact_locale);
    private final String companyName = getString(ContactPropertySet.KEY_Contact_companyName);
    private final TransactionRelationship transactionRelationship = (TransactionRelationship) getObject(ContactPropertySet.KEY_Contact_transactionRelationship);
    /**
     * The cast depends on the accountType translator yielding AccountProfile.Type values.
     */
    private final AccountProfile.Type contactAccountType = (AccountProfile.Type) getObject(ContactPropertySet.KEY_Contact_accountType);
    /**
     * Cast matches SourcePropertyTranslator, whose enum class is Source.
     */
    private final Source source = (Source) getObject(ContactPropertySet.KEY_Contact_source);
    private final List<PublicIdentifier> publicIdentifiers = (List<PublicIdentifier>) getObject(ContactPropertySet.KEY_Contact_publicIdentifiers);

    /**
     * The field initializers run right after this super call.
     */
    protected Contact(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    //region Data Object

    @Override protected Class propertySetClass() {
        return ContactPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //endregion

    //region Public Accessors

    public UniqueId getUniqueId() { return uniqueId; }

    public String getEmail() { return email; }

    public List<Email> getEmails() { return emails; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getMiddleName() { return middleName; }

    public String getDisplayName() { return displayName; }

    public String getDisplayInitials() { return displayInitials; }

    public List<Phone> getPhones() { return phones; }

    public Photo getPhoto() { return photo; }

    public String getPreferredCurrencyCode() { return preferredCurrencyCode; }

    public String getPreferredCountryCode() { return preferredCountryCode; }

    public boolean isRegistered() { return registered; }

    public String getLocale() { return locale; }

    public String getCompanyName() { return companyName; }

    public AccountProfile.Type getContactAccountType() { return contactAccountType; }

    public TransactionRelationship getTransactionRelationship() { return transactionRelationship; }

    public Source getSource() { return source; }

    public List<PublicIdentifier> getPublicIdentifiers() { return publicIdentifiers; }
    //endregion

    //region Overrides

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so an instance of a Contact subclass is never equal to a
        // plain Contact.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Contact that = (Contact) o;
        // Identity rests on uniqueId only. Two contacts with the same id but different names are
        // equal, and two contacts that both lack an id are also equal.
        return uniqueId != null ? uniqueId.equals(that.uniqueId) : that.uniqueId == null;
    }

    @Override public int hashCode() {
        // Agrees with equals: a null id hashes to 0, otherwise the id's own hash is used, so equal
        // contacts share a hash.
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    //endregion

    private static class SourcePropertyTranslator extends EnumPropertyTranslator {

        /**
         * Tells the base translator which enum to map raw values into.
         */
        @Override
        public Class getEnumClass() { return Source.class; }

        @Override
        public Object getUnknown() {
            // Fallback constant supplied to the base translator.
            return Source.Unknown;
        }
    }

}
