/*
 * Parses the account's identity from JSON: the base DataObject takes the JSON and parsing context,
 * and the constructor then copies nine properties, by the keys its property set registers, into
 * final fields that plain getters return. Two properties are required, the account type and a
 * non-empty country code; the rest are optional. The account type is the one value that passes
 * through a translator, AccountTypePropertyTranslator, and comes out as an AccountProfile.Type
 * rather than a string.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.AccountTypePropertyTranslator;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import org.json.JSONObject;

/**
 * The account's identity as kept in AccountContents: user name, type, country, currency, the
 * holder's names and whether Bill Me Later can be offered.
 */
public class AccountDetails extends DataObject {
    /**
     * Each field is written once in the constructor; the user name and the four name fields are
     * flagged sensitive in the property set.
     */
    private final String accountUsername;
    private final AccountProfile.Type accountType;
    private final String accountCountryCode;
    private final String accountCurrencyCode;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String displayName;
    private final boolean bmlEligible;

    public static class AccountDetailsPropertySet extends PropertySet {
        public static final String KEY_accountDetails_accountUsername = "accountUsername";
        public static final String KEY_accountDetails_accountType = "accountType";
        public static final String KEY_accountDetails_accountCountryCode = "accountCountryCode";
        public static final String KEY_accountDetails_accountCurrencyCode = "accountCurrencyCode";
        public static final String KEY_accountDetails_firstName = "firstName";
        public static final String KEY_accountDetails_middleName = "middleName";
        public static final String KEY_accountDetails_lastName = "lastName";
        public static final String KEY_accountDetails_displayName = "displayName";
        public static final String KEY_accountDetails_bmlEligible = "bmlEligible";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_accountDetails_accountUsername, PropertyTraits.traits().optional().sensitive(), null));
            // translatorProperty hands the raw value to AccountTypePropertyTranslator, which is
            // why the constructor reads this key with getObject and casts to AccountProfile.Type
            // instead of calling getString.
            addProperty(Property.translatorProperty(KEY_accountDetails_accountType, new AccountTypePropertyTranslator(), PropertyTraits.traits().required(), null));
            // The country code must be present and non-empty, while the currency code on the next
            // line is optional.
            addProperty(Property.stringProperty(KEY_accountDetails_accountCountryCode, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_accountDetails_accountCurrencyCode, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_accountDetails_firstName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_accountDetails_middleName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_accountDetails_lastName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_accountDetails_displayName, PropertyTraits.traits().optional().sensitive(), null));
            // Read with getBoolean into a primitive field, so bmlEligible can never hold null,
            // whatever the JSON holds.
            addProperty(Property.booleanProperty(KEY_accountDetails_bmlEligible, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * The base constructor runs first and the lookups below read what it built; each key constant
     * must match the one registered in defineProperties.
     */
    protected AccountDetails(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        accountUsername = getString(AccountDetailsPropertySet.KEY_accountDetails_accountUsername);
        accountType = (AccountProfile.Type) getObject(AccountDetailsPropertySet.KEY_accountDetails_accountType);
        accountCountryCode = getString(AccountDetailsPropertySet.KEY_accountDetails_accountCountryCode);
        accountCurrencyCode = getString(AccountDetailsPropertySet.KEY_accountDetails_accountCurrencyCode);
        firstName = getString(AccountDetailsPropertySet.KEY_accountDetails_firstName);
        middleName = getString(AccountDetailsPropertySet.KEY_accountDetails_middleName);
        lastName = getString(AccountDetailsPropertySet.KEY_accountDetails_lastName);
        displayName = getString(AccountDetailsPropertySet.KEY_accountDetails_displayName);
        bmlEligible = getBoolean(AccountDetailsPropertySet.KEY_accountDetails_bmlEligible);
    }

    @Override
    protected Class propertySetClass() {
        return AccountDetailsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public String getAccountUsername() {
        return accountUsername;
    }

    public AccountProfile.Type getAccountType() {
        return accountType;
    }

    public String getAccountCountryCode() {
        return accountCountryCode;
    }

    public String getAccountCurrencyCode() {
        return accountCurrencyCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isBmlEligible() {
        return bmlEligible;
    }
}
