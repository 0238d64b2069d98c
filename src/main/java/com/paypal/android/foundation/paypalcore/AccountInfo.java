package com.paypal.android.foundation.paypalcore;

import android.os.Build;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.Storage;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.util.CryptoHelper;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The singleton class that manages information and state related to the user account tied to
 * the device. Contains the account profile as well as its AccountPermissions state, and persists
 * the profile to storage. It allows other Foundation modules to access the AccountProfile and
 * AccountPermissions via its method surface.
 */
public class AccountInfo {
    private static final DebugLogger L = DebugLogger.getLogger(AccountInfo.class);

    /**
     * A constant for use with the Event framework that sends a notification when a user account's state
     * changes.
     */
    public static final String EVENT_ACCOUNT_INFO_UPDATE = "com.paypal.android.event.account_info_update";


    /**
     * Plain JSON file; the encrypted copy uses the same name plus ".secure".
     */
    private static final String ACCOUNT_INFO_FILENAME = "com.paypal.android.AccountInfo";
    private static final String SECURE_ACCOUNT_INFO_FILENAME = ACCOUNT_INFO_FILENAME + ".secure";

    private AccountProfile accountProfile;
    private AccountPermissions accountPermissions;

    /**
     * Set by the static initializer when the class loads, before getInstance can be reached.
     */
    private static AccountInfo sInstance;
    /**
     * Guards both fields together with the file writes and deletes that go with them.
     */
    private static Object s_lock = new Object();

    static {
        synchronized (s_lock) {
            AccountInfo.loadFromStorage();
        }
    }

    /**
     * Return the singleton instance of this class, an object that contains an account info
     * state.
     * @return  Returns a reference to a single instance of this class.
     */
    public static AccountInfo getInstance() {
        return sInstance;
    }

    private AccountInfo() {

    }

    /**
     * Sets the AccountProfile, and the AccountPermissions taken from it, and saves the profile to storage.
     *
     * @param profile The AccountProfile object to set.
     * @throws NullPointerException if {@code profile} is null.
     */
    public void setAccountProfile(AccountProfile profile) {
        CommonContracts.requireNonNull(profile);

        // Profile, permissions and the stored file change together under the lock, so readers
        // never see permissions that belong to a different profile.
        synchronized(s_lock) {
            this.accountProfile = profile;
            this.accountPermissions = this.accountProfile.getPermissions();
            saveAccountProfileToStorage();
        }

        // Fires outside the lock, so listeners that call back into the getters do not run while
        // s_lock is held.
        sendUpdateEvent();
    }

    /**
     * Get the AccountProfile state held by this AccountInfo.
     *
     * @return Return the AccountProfile represented in this AccountInfo.
     */
    public AccountProfile getAccountProfile() {
        synchronized(s_lock) {
            return accountProfile;
        }
    }


    /**
     * Get the AccountPermissions state held by this AccountInfo.
     *
     * @return Return the AccountPermissions object representing the account permissions state.
     */
    public AccountPermissions getAccountPermissions() {
        synchronized(s_lock) {
            return accountPermissions;
        }
    }


    /**
     * Wipe the data in this AccountInfo object and delete it from storage.
     *
     */
    public void wipe() {
        synchronized(s_lock) {
            accountProfile = null;
            accountPermissions = null;
            deleteAccountProfileFromStorage();
        }

        sendUpdateEvent();
    }

    /**
     * Always replaces sInstance with a new object; if no profile is found, both fields stay null.
     */
    private static void loadFromStorage() {
        sInstance = new AccountInfo();
        AccountProfile profile = loadAccountProfileFromStorage();

        if (profile != null) {
            sInstance.accountProfile = profile;
            sInstance.accountPermissions = profile.getPermissions();
        }
    }

    /**
     * On API 18+ the profile is encrypted into the ".secure" file. If encryption returns empty, or
     * on older API levels, it is written as plain JSON. The plain file is not removed here; that
     * happens on the next successful secure load. Requires accountProfile to be non-null.
     */
    private boolean saveAccountProfileToStorage() {
        JSONObject object = this.accountProfile.serialize(ParsingContext.makeParsingContext("AccountProfileSave", this));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String encodedString = CryptoHelper.getInstance().encrypt(object.toString());
            L.debug("Encrypted Account profile to storage : " + encodedString);
            if (!TextUtils.isEmpty(encodedString)) {
                return Storage.writeStringToFile(SECURE_ACCOUNT_INFO_FILENAME, encodedString);
            }
        }
        //else write in clear
        return Storage.writeToFile(ACCOUNT_INFO_FILENAME, object);
    }

    /**
     * Tries the secure file first and deletes the plain file once decryption gives text. Falls
     * back to the plain file if the secure file is absent, the API level is below 18, or
     * decryption is empty. If the decrypted text is not valid JSON, this returns null and the
     * plain file is still deleted.
     */
    private static AccountProfile loadAccountProfileFromStorage() {
        if (Storage.fileExists(SECURE_ACCOUNT_INFO_FILENAME)) {
            String encodedString = Storage.readStringFromFile(SECURE_ACCOUNT_INFO_FILENAME);
            L.debug("Encrypted Account profile from storage :" + encodedString);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String jsonString = CryptoHelper.getInstance().decrypt(encodedString);
                L.debug("Decrypted Account profile");
                if (!TextUtils.isEmpty(jsonString)) {
                    AccountProfile userProfile = null;
                    try {
                        userProfile = AccountProfile.deserialize(AccountProfile.class, new JSONObject(jsonString), ParsingContext.makeParsingContext("AccountContentsLoad", null));
                    } catch (JSONException e) {
                        L.logException(DebugLogger.LogLevel.ERROR, e);
                    }
                    removeOldUnsecuredFile();
                    return userProfile;
                }
            }
        }
        return loadAccountProfileFromUnsecuredFile(null);
    }

    /**
     * Returns the passed-in profile unchanged when the file is absent or unreadable; the only
     * caller passes null.
     */
    private static AccountProfile loadAccountProfileFromUnsecuredFile(AccountProfile profile){
        if (Storage.fileExists(ACCOUNT_INFO_FILENAME)) {
            JSONObject object =  Storage.readFromFile(ACCOUNT_INFO_FILENAME);
            if (object != null) {
                profile = AccountProfile.deserialize(AccountProfile.class, object, ParsingContext.makeParsingContext("AccountContentsLoad", null));
            }
        }
        else {
            L.info("No file named %s exists", ACCOUNT_INFO_FILENAME);
        }

        return profile;
    }

    /**
     * Deletes the unencrypted profile file, if present.
     *
     */
    private static void removeOldUnsecuredFile(){
        if (Storage.fileExists(ACCOUNT_INFO_FILENAME)) {
            Storage.deleteFile(ACCOUNT_INFO_FILENAME);
        }
    }

    /**
     * Removes both files whichever one exists.
     */
    private static void deleteAccountProfileFromStorage() {
        Storage.deleteFile(ACCOUNT_INFO_FILENAME);
        Storage.deleteFile(SECURE_ACCOUNT_INFO_FILENAME);
    }

    /**
     * Intended for testing only.
     */
    @Deprecated
    protected void debug_wipeDataInMemoryOnly() {

        synchronized(s_lock) {
            AccountInfo u = sInstance;
            u.accountProfile = null;
            u.accountPermissions = null;
        }

        sendUpdateEvent();

    }

    /**
     * Intended for testing only.
     */
    @Deprecated
    protected static void debug_loadDataFromStorage() {
        // Replaces sInstance; callers holding the previous instance keep its old state.
        loadFromStorage();
    }

    private void sendUpdateEvent() {
        Events.trigger(EVENT_ACCOUNT_INFO_UPDATE);
    }
}
