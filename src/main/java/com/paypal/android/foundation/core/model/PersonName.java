/*
 * Person name object built from JSON: the DataObject base parses the object against
 * PersonNamePropertySet, and the constructor then copies the six name parts into private fields
 * that the getters return. PersonNamePropertySet defines the keys and traits that
 * MutablePersonName also reuses, and mutableObjectClass points to that editable type. All six name
 * properties are marked sensitive.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

import org.json.JSONObject;

public class PersonName extends DataObject<MutablePersonName> {
    private String prefix;
    private String givenName;
    private String middleName;
    private String surname;
    private String nameSuffix;
    private String altName;

    // =========================================================================================
    // NESTED CLASS DECLARATIONS & DEFINITIONS
    // =========================================================================================

    public static class Id extends UniqueId {
        /**
         * A raw Parcelable.Creator that rebuilds the nested Id from a Parcel; newArray returns an
         * array of nulls of the requested size.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        /**
         * This String constructor is protected, so code outside this package and its subclasses
         * can only get an Id from a Parcel.
         */
        protected Id(final String idString) {
            super(idString);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    // =========================================================================================
    // CLASS PROPERTY SET DECLARATIONS & DEFINITIONS
    // =========================================================================================

    public static class PersonNamePropertySet extends PropertySet {
        public static final String KEY_name_prefix = "prefix";
        public static final String KEY_given_name = "givenName";
        public static final String KEY_middle_name = "middleName";
        public static final String KEY_surname = "surname";
        public static final String KEY_name_suffix = "nameSuffix";
        public static final String KEY_alt_name = "altName";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_name_prefix,
                    PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            // givenName must be present but, unlike surname, may be an empty string. prefix and
            // middleName are optional but must be non-empty when given, while nameSuffix and
            // altName are optional with no emptiness rule. MutablePersonName's setters reject
            // empty strings for all six parts.
            addProperty(Property.stringProperty(KEY_given_name, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.stringProperty(KEY_middle_name,
                    PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(
                    Property.stringProperty(KEY_surname, PropertyTraits.traits().required().nonEmpty().sensitive(),
                            null));
            addProperty(Property.stringProperty(KEY_name_suffix, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_alt_name, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    // =========================================================================================
    // INITIAL CONSTRUCTION
    // =========================================================================================

    protected PersonName(final JSONObject jsonObject, final ParsingContext ctx) {
        super(jsonObject, ctx);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(ctx);

        // Each field is read once from the parsed properties; the getters below return these
        // stored values and never read the properties again.
        prefix = getString(PersonNamePropertySet.KEY_name_prefix);
        givenName = getString(PersonNamePropertySet.KEY_given_name);
        middleName = getString(PersonNamePropertySet.KEY_middle_name);
        surname = getString(PersonNamePropertySet.KEY_surname);
        nameSuffix = getString(PersonNamePropertySet.KEY_name_suffix);
        altName = getString(PersonNamePropertySet.KEY_alt_name);
    }

    @Override
    protected Class propertySetClass() {
        return PersonNamePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutablePersonName.class;
    }

    // =========================================================================================
    // PUBLIC METHODS
    // =========================================================================================

    public String getPrefix() {
        return prefix;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getSurname() {
        return surname;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getAltName() {
        return altName;
    }
}
