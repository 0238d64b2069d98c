/*
 * Holds a mailing address read from JSON through its property set, and formats address lines from
 * any property set of this shape. The constructor lets the superclass fill and validate an
 * AddressPropertySet, then copies each string and the primary flag into fields. The static
 * formatted and formattedLines methods build an array indexed by AddressUtil.AddressFields
 * ordinals and pass it to AddressUtil; the instance getFormatted and getFormattedLines call them
 * with this object's own property set. AddressPropertySet declares the keys and traits, and its
 * configureProperties switches city, state and postal code between required and optional according
 * to the country code, using CountryCodeValidator.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.AddressUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @paypal.public
 *
 * A class that represents a mailing address.
 */
public class Address extends ModelObject<MutableAddress> implements Formatted, Primary {
    private final static String SPACE = " ";
    private final static String NEW_LINE = "\n";

    //--------------------------------------------------------------------------------------------
    // Private Members
    //--------------------------------------------------------------------------------------------
    private String countryCode;
    /**
     * These fields are set only in the constructor, so getFormatted and getFormattedLines read the
     * property set rather than these copies.
     */
    private String fullName;
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String postalCode;
    private boolean primary;
    //--------------------------------------------------------------------------------------------
    // Static
    //--------------------------------------------------------------------------------------------

    /**
     * List of lines to display for an address.
     *
     * @param addressPropertySet The set of properties that make up an <code>Address</code> object
     * @return The formatted address lines, or null if there is no property set
     */
    public static List<String> formattedLines(PropertySet addressPropertySet) {
        CommonContracts.requireNonNull(addressPropertySet);

        // Note that we can't call CommonContracts.requireModelObjects(addressPropertySet) here,
        // because the PropertySet might be an AddressPropertySet, not a MutableAddressPropertySet.
        return (addressPropertySet != null)
                ? AddressUtil.getFormattedLines(getAddressLines(addressPropertySet)) : null;
    }

    /**
     * Takes the same path as formattedLines, but AddressUtil.getFormatted returns one string
     * instead of a list.
     */
    public static String formatted(PropertySet addressPropertySet) {
        CommonContracts.requireNonNull(addressPropertySet);

        // Note that we can't call CommonContracts.requireModelObjects(addressPropertySet) here,
        // because the PropertySet might be an AddressPropertySet, not a MutableAddressPropertySet.
        return (addressPropertySet != null)
                ? AddressUtil.getFormatted(getAddressLines(addressPropertySet)) : null;
    }

    /**
     * Returns an array with one slot per AddressFields value, each at that value's ordinal, which
     * is how AddressUtil finds each field; it returns null when the country code is null.
     */
    private static String[] getAddressLines(PropertySet addressPropertySet) {
        String lines[] = null;
        String countryCode = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_countryCode).getObject();

        CommonContracts.requireNonNull(countryCode);

        if (countryCode != null) {
            // The array is sized by the enum so every ordinal used below is in range; any slot not
            // assigned below stays null.
            lines = new String[AddressUtil.AddressFields.values().length];
            lines[AddressUtil.AddressFields.COUNTRY_CODE.ordinal()] = countryCode;
            lines[AddressUtil.AddressFields.LINE1.ordinal()] = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_line1).getObject();
            lines[AddressUtil.AddressFields.LINE2.ordinal()] = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_line2).getObject();
            lines[AddressUtil.AddressFields.CITY.ordinal()] = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_city).getObject();
            lines[AddressUtil.AddressFields.STATE.ordinal()] = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_state).getObject();
            lines[AddressUtil.AddressFields.POSTAL_CODE.ordinal()] = (String) addressPropertySet.getProperty(AddressPropertySet.KEY_address_postalCode).getObject();
            // Builds the country's display name in the default locale from a Locale with an empty
            // language, e.g. "US" gives "United States" on an English device.
            lines[AddressUtil.AddressFields.COUNTRY.ordinal()] = new Locale("", countryCode).getDisplayCountry();
        }

        return lines;
    }

    //--------------------------------------------------------------------------------------------
    // Boilerplate
    //--------------------------------------------------------------------------------------------

    @Override
    protected Class propertySetClass() {
        // DataObject.createPropertySet instantiates this class, so the keys and traits in
        // AddressPropertySet govern parsing and validation.
        return AddressPropertySet.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Id getUniqueId() {
        // Narrows the inherited id to Address.Id, which AddressPropertySet.uniqueIdClass declares
        // as its id type.
        return (Id) super.getUniqueId();
    }

    @Override
    public Class mutableObjectClass() {
        // DataObject.mutableCopy uses this class to build the mutable counterpart.
        return MutableAddress.class;
    }

    /**
     * @paypal.ignore
     *
     * @param jsonObject
     * @param parsingContext
     */
    protected Address(JSONObject jsonObject, ParsingContext parsingContext) {
        // The superclass constructor deserializes the JSON and checks that the properties are
        // valid, throwing IllegalStateException if either step fails, so the reads below only ever
        // see values that passed validation.
        super(jsonObject, parsingContext);

        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        countryCode = getString(AddressPropertySet.KEY_address_countryCode);
        fullName = getString(AddressPropertySet.KEY_address_fullName);
        line1 = getString(AddressPropertySet.KEY_address_line1);
        line2 = getString(AddressPropertySet.KEY_address_line2);
        city = getString(AddressPropertySet.KEY_address_city);
        state = getString(AddressPropertySet.KEY_address_state);
        postalCode = getString(AddressPropertySet.KEY_address_postalCode);
        // The primary flag has no traits of its own, so its value comes from whatever getBoolean
        // returns for that key.
        primary = getBoolean(AddressPropertySet.KEY_Primary_primary);
    }

    //--------------------------------------------------------------------------------------------
    // Public API
    //--------------------------------------------------------------------------------------------

    /**
     * @return Indicates whether this address is the primary address in a list of addresses.
     */
    @Override
    public boolean isPrimary() {
        return primary;
    }

    /**
     * @return The two-character (ISO 3166-1 alpha-2 country code) for this address.
     * <p>For example<code>US</code> represents the United States.</p>
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @return The full name of the person who owns this address.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @return The first line of this address.
     */
    public String getLine1() {
        return line1;
    }

    /**
     * @return The second line of this address.
     */
    public String getLine2() {
        return line2;
    }

    /**
     * @return The city of this address.
     */
    public String getCity() {
        return city;
    }

    /**
     * @return The state of this address.
     */
    public String getState() {
        return state;
    }

    /**
     * @return The postal code of this address.
     */
    public String getPostalCode() {
        return postalCode;
    }

    //--------------------------------------------------------------------------------------------
    // Formatted interface methods
    //--------------------------------------------------------------------------------------------

    /**
     * @link Formatted#getFormatted()
     */
    @Override
    public String getFormatted() {
        // Formats from the current property set, so the result follows the property values rather
        // than the fields cached in the constructor.
        return formatted(getPropertySet());
    }

    /**
     * @link Formatted#getFormattedLines()
     */
    @Override
    public List<String> getFormattedLines() {
        return formattedLines(getPropertySet());
    }

    /**
     * @link Formatted#getFormattedParts()
     */
    @Override
    public List<Object> getFormattedParts() {
        return null;
    }

    //--------------------------------------------------------------------------------------------
    // Supporting classes
    //--------------------------------------------------------------------------------------------
    public static class Id extends UniqueId {
        /**
         * Android uses this creator to rebuild an Id from a Parcel through the Parcel constructor,
         * and to allocate typed arrays of Ids.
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

        protected Id(String idValue) {
            super(idValue);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    /**
     * Declares the JSON keys and their traits; the keys must match both the incoming JSON and the
     * lookups in getAddressLines and the constructor.
     */
    protected static class AddressPropertySet extends ModelObjectPropertySet<Id> {
        public static final String KEY_address_countryCode = "countryCode";
        public static final String KEY_address_fullName = "fullName";
        public static final String KEY_address_line1 = "line1";
        public static final String KEY_address_line2 = "line2";
        public static final String KEY_address_city = "city";
        public static final String KEY_address_state = "state";
        public static final String KEY_address_postalCode = "postalCode";
        public static final String KEY_Primary_primary = "primary";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The country code is required and non-empty, and CountryCodeValidator also requires
            // it to be exactly two characters long.
            addProperty(Property.stringProperty(KEY_address_countryCode,
                    PropertyTraits.traits().required().nonEmpty().sensitive(),
                    CountryCodeValidator.makeValidatorList()));
            addProperty(Property.stringProperty(KEY_address_fullName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_address_line1, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_address_line2, PropertyTraits.traits().optional().sensitive(), null));

            // Whether these are required is decided per country in configureProperties().
            addProperty(Property.stringProperty(KEY_address_city, PropertyTraits.traits().sensitive(), null));
            addProperty(Property.stringProperty(KEY_address_state, PropertyTraits.traits().sensitive(), null));
            addProperty(Property.stringProperty(KEY_address_postalCode, PropertyTraits.traits().sensitive(), null));

            // Passing null sets no traits for the primary flag.
            addProperty(Property.booleanProperty(KEY_Primary_primary, null));
        }

        @Override
        protected void configureProperties() {
            // Reads the parsed country code and uses it to decide whether city, state and postal
            // code are required.
            Property countryCodeProp = getProperty(KEY_address_countryCode);

            if (countryCodeProp != null) {
                String countryCode = (String) countryCodeProp.getObject();
                // When there is no country code, all three keep the traits they were given in
                // defineProperties. For example, "DE" makes city and postal code required and
                // state optional, while a code missing from the validator's tables, such as "FR",
                // makes all three optional.
                if (countryCode != null) {
                    // set optional or required for city,state and postalcode based on the countryCode
                    updateProperty(KEY_address_city, CountryCodeValidator.requiredCityWithCountryCode(countryCode));
                    updateProperty(KEY_address_state, CountryCodeValidator.requiredStateWithCountryCode(countryCode));
                    updateProperty(KEY_address_postalCode, CountryCodeValidator.requiredPostalCodeWithCountryCode(countryCode));
                }
            }
        }

        /**
         * Changes the traits of an existing property in place and does nothing when no property
         * has that key.
         */
        private void updateProperty(String propKey, boolean isRequired) {
            CommonContracts.requireNonEmptyString(propKey);
            Property prop = getProperty(propKey);
            if (prop != null) {
                if (isRequired) {
                    prop.getTraits().setRequired();
                } else {
                    prop.getTraits().setOptional();
                }
            }
        }
    }
}
