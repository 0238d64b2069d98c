/*
 * Reads the saved account state back from storage: loadFromStorage checks that the file exists,
 * reads it as a JSON object and deserializes it into this class, whose constructor copies each
 * property into a final field for the getters. deleteFromStorage removes the same file, so the two
 * share one file name. The nested property set lists the ten keys with their types, and the
 * constructor's casts depend on those declarations. All ten are marked optional.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.Storage;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.DeviceProfile;
import com.paypal.android.foundation.wallet.model.Artifact;

import java.util.List;

import org.json.JSONObject;

/**
 * The saved form of AccountModel: the account id, details, permissions, balance, contact data,
 * device profile and wallet artifacts. It is kept as a JSON file in the app's storage.
 */
public class AccountContents extends DataObject {
    private static final DebugLogger L = DebugLogger.getLogger(AccountContents.class);

    /**
     * One name serves both loadFromStorage and deleteFromStorage; renaming it would make load look
     * for a different file and return null for state saved under the old name.
     */
    private static final String ACCOUNT_CONTENTS_FILENAME = "com.paypal.android.AccountContents";

    /**
     * Assigned once in the constructor from the parsed properties; the getters return these same
     * references, lists included.
     */
    private final String accountId;
    private final AccountModelAvailability availability;
    private final AccountDetails details;
    private final AccountPermissions permissions;
    private final AccountBalance balance;
    private final List<Email> emails;
    private final List<Phone> phones;
    private final List<Address> addresses;
    private final DeviceProfile deviceProfile;
    private final List<Artifact> artifacts;

    public static class AccountContentsPropertySet extends PropertySet {
        public static final String KEY_accountContents_accountId = "accountId";
        public static final String KEY_accountContents_availability = "availability";
        public static final String KEY_accountContents_details = "details";
        public static final String KEY_accountContents_permissions = "permissions";
        public static final String KEY_accountContents_balance = "balance";
        public static final String KEY_accountContents_emails = "emails";
        public static final String KEY_accountContents_phones = "phones";
        public static final String KEY_accountContents_addresses = "addresses";
        public static final String KEY_accountContents_deviceProfile = "deviceProfile";
        public static final String KEY_accountContents_artifacts = "artifacts";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // List properties name their element class (Email, Phone, Address, Artifact) and model
            // properties their object class; the casts in the constructor rely on these
            // declarations.
            addProperty(Property.stringProperty(KEY_accountContents_accountId, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_accountContents_availability, AccountModelAvailability.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_accountContents_details, AccountDetails.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_accountContents_permissions, AccountPermissions.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_accountContents_balance, AccountBalance.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_accountContents_emails, Email.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_accountContents_phones, Phone.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_accountContents_addresses, Address.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_accountContents_deviceProfile, DeviceProfile.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_accountContents_artifacts, Artifact.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    /**
     * The key constants used here are the same ones defineProperties registers, so each field
     * reads the property of its own declared type.
     */
    protected AccountContents(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        accountId = getString(AccountContentsPropertySet.KEY_accountContents_accountId);
        availability = (AccountModelAvailability) getObject(AccountContentsPropertySet.KEY_accountContents_availability);
        details = (AccountDetails) getObject(AccountContentsPropertySet.KEY_accountContents_details);
        permissions = (AccountPermissions) getObject(AccountContentsPropertySet.KEY_accountContents_permissions);
        balance = (AccountBalance) getObject(AccountContentsPropertySet.KEY_accountContents_balance);
        emails = (List<Email>) getObject(AccountContentsPropertySet.KEY_accountContents_emails);
        phones = (List<Phone>) getObject(AccountContentsPropertySet.KEY_accountContents_phones);
        addresses = (List<Address>) getObject(AccountContentsPropertySet.KEY_accountContents_addresses);
        deviceProfile = (DeviceProfile) getObject(AccountContentsPropertySet.KEY_accountContents_deviceProfile);
        artifacts = (List<Artifact>) getObject(AccountContentsPropertySet.KEY_accountContents_artifacts);
    }

    /**
     * @return the saved contents, or null when none are saved or they cannot be read
     */
    public static AccountContents loadFromStorage() {
        // Checking for the file first lets a fresh install, or a load after deleteFromStorage,
        // return null with an info log instead of attempting a read.
        if (!Storage.fileExists(ACCOUNT_CONTENTS_FILENAME)) {
            L.info("No file named %s exists", ACCOUNT_CONTENTS_FILENAME);
            return null;
        }
        // A null read result also ends with null, but without the log line that the missing-file
        // case writes.
        JSONObject object = Storage.readFromFile(ACCOUNT_CONTENTS_FILENAME);
        if (object == null) {
            return null;
        }
        // Builds the object through DataObject.deserialize with a fresh context labelled for this
        // load, with null as the context's second argument.
        return DataObject.deserialize(AccountContents.class, object, ParsingContext.makeParsingContext("AccountContentsLoad", null));
    }

    /**
     * Removes the file that loadFromStorage reads; once it is gone, the next load takes the
     * no-file branch and returns null.
     */
    public static void deleteFromStorage() {
        Storage.deleteFile(ACCOUNT_CONTENTS_FILENAME);
    }

    @Override
    protected Class propertySetClass() {
        return AccountContentsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public String getAccountId() {
        return accountId;
    }

    public AccountModelAvailability getAvailability() {
        return availability;
    }

    public AccountDetails getDetails() {
        return details;
    }

    public AccountPermissions getPermissions() {
        return permissions;
    }

    public AccountBalance getBalance() {
        return balance;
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

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public List<Artifact> getArtifacts() {
        return artifacts;
    }
}
