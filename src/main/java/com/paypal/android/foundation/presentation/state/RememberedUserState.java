/*
 * Caches a snapshot of the logged-in user's profile as plain stored values that can be read back
 * later. cacheRememberedUserData writes every profile-derived key in one pass, and each getter
 * reads one key back with a null or false default. The login user name and the phone-password flag
 * are written separately through their persist methods. wipeAllData clears every key together.
 */
package com.paypal.android.foundation.presentation.state;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.preferences.BasePreferences;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * The user remembered on this device: what the re-login screens show (name, e-mail, photo) and
 * what they log in with (account id, country, phone, the name typed at the last login).
 */
public class RememberedUserState extends BasePreferences {
    private static final String PREF_NAME = "FoundationPresentation.RememberedUserState";
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_PRIMARY_EMAIL = "primaryEmail";
    private static final String KEY_PHOTO_URL = "photoUrl";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_PRIMARY_PHONE = "primaryPhone";
    private static final String KEY_ACCOUNT_TYPE = "accountType";
    private static final String KEY_USER_ALIAS = "userAlias";
    private static final String KEY_KMLI_SUPPORTED = "kmliSupported";
    private static final String KEY_LOGIN_USER_NAME = "loginUserName";
    private static final String KEY_PHONE_PASSWORD_LOGIN = "phonePasswordLoginType";

    RememberedUserState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    /**
     * Keeps what the re-login screens need from the profile of the logged-in user.
     */
    public void cacheRememberedUserData(AccountProfile accountProfile) {
        // A null profile is rejected up front; nested parts that are null are stored as null
        // instead of failing.
        CommonContracts.requireNonNull(accountProfile);
        // Each nested value is unwrapped only when its holder exists, so a missing id, e-mail,
        // photo or type writes null for that key.
        setString(KEY_ACCOUNT_ID, accountProfile.getUniqueId() != null ? accountProfile.getUniqueId().getValue() : null);
        setString(KEY_DISPLAY_NAME, accountProfile.getDisplayName());
        setString(KEY_PRIMARY_EMAIL, accountProfile.getPrimaryEmail() != null ? accountProfile.getPrimaryEmail().getEmailAddress() : null);
        setString(KEY_PHOTO_URL, accountProfile.getPhoto() != null ? accountProfile.getPhoto().getUrl() : null);
        setString(KEY_COUNTRY_CODE, accountProfile.getCountryCode());
        Phone phone = accountProfile.getPreferredMobilePhone();
        setString(KEY_PRIMARY_PHONE, phone != null ? phone.getPhoneNumber() : null);
        // The enum is stored by its constant name, which getAccountType turns back into a constant
        // with valueOf.
        setString(KEY_ACCOUNT_TYPE, accountProfile.getType() != null ? accountProfile.getType().name() : null);
        setString(KEY_USER_ALIAS, accountProfile.getUserAlias());
        // False when the permissions object is missing, so missing permissions read the same as no
        // support.
        setBoolean(KEY_KMLI_SUPPORTED, accountProfile.getPermissions() != null && accountProfile.getPermissions().isKmliSupported());
    }

    public String getAccountId() {
        return getString(KEY_ACCOUNT_ID, null);
    }

    public String getDisplayName() {
        return getString(KEY_DISPLAY_NAME, null);
    }

    public String getPrimaryEmail() {
        return getString(KEY_PRIMARY_EMAIL, null);
    }

    public String getPhotoUrl() {
        return getString(KEY_PHOTO_URL, null);
    }

    public String getCountryCode() {
        return getString(KEY_COUNTRY_CODE, null);
    }

    public String getPrimaryPhone() {
        return getString(KEY_PRIMARY_PHONE, null);
    }

    public AccountProfile.Type getAccountType() {
        String type = getString(KEY_ACCOUNT_TYPE, null);
        // Null when nothing was cached; a stored name that matches no AccountProfile.Type constant
        // makes valueOf throw IllegalArgumentException.
        return type == null ? null : AccountProfile.Type.valueOf(type);
    }

    public String getUserAlias() {
        return getString(KEY_USER_ALIAS, null);
    }

    public boolean getKmliSupported() {
        return getBoolean(KEY_KMLI_SUPPORTED, false);
    }

    public String getLoginUserName() {
        return getString(KEY_LOGIN_USER_NAME, null);
    }

    public void persistLoginUserName(String loginUserName) {
        // cacheRememberedUserData never touches this key, so a new profile snapshot leaves the
        // stored login name as it was.
        setString(KEY_LOGIN_USER_NAME, loginUserName);
    }

    public boolean isPhonePasswordLoginType() {
        return getBoolean(KEY_PHONE_PASSWORD_LOGIN, false);
    }

    public void persistPhonePasswordLoginType(boolean phonePasswordLogin) {
        setBoolean(KEY_PHONE_PASSWORD_LOGIN, phonePasswordLogin);
    }

    public void wipeAllData() {
        clear();
    }
}
