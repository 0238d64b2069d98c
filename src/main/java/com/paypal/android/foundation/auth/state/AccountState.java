/*
 * Keeps the signed-in account's auth state in one named preferences store, held by a single
 * instance that is built when the class loads. Token objects are turned into JSON text on write
 * and parsed back on read, and every restored token is forced to count as expired. Plain strings
 * cover the ID, adaptive and bind tokens, and booleans cover the KMLI consent and opt-out flags.
 * Wipe methods clear single keys, and wipeUserTokens clears the per-user set in one call.
 */
package com.paypal.android.foundation.auth.state;

import com.paypal.android.foundation.auth.AuthDeveloperConfigState;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.preferences.BasePreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountState extends BasePreferences {
    private static final String PREF_NAME = "FoundationAccount.AccountState";

    private static final DebugLogger LOGGER = DebugLogger.getLogger(AccountState.class);

    private static final String ADAPTIVE_TOKEN = "adaptiveToken";
    private static final String FIRST_PARTY_CLIENT_ACCESS_TOKEN = "clientAccessToken";
    private static final String FIRST_PARTY_USER_ACCESS_TOKEN = "userAccessToken";
    private static final String FIRST_PARTY_SESSION_TOKEN = "sessionToken";
    private static final String FIRST_PARTY_REFRESH_TOKEN = "refreshToken";
    private static final String ID_TOKEN = "idToken";

    private static final String SECURE_ID_TOKEN = "secureIdToken";

    private static final String KEY_POLICY = "policy";
    private static final String KMLI_CONSENT_ACCEPTED = "kmliConsentAccepted";
    private static final String KMLI_OPT_OUT = "kmliOptOutFlag";
    private static final String KEY_USERPREVIEW_USER_BIND_TOKEN = "userPreviewUserBindToken";
    private static final String KEY_USERPREVIEW_REBIND = "userPreviewRebind";
    private static final String KEY_TPD_USER_BIND_TOKEN = "tpdUserBindToken";

    private static final String SMS_UNSUBSCRIBED_POLICY = "smsUnsubscribed";
    /**
     * Assigned only in the static block below, so every caller shares this one preferences-backed
     * object.
     */
    private static AccountState s_instance;

    static {
        // The app context must already be available when this class is first used, because the
        // single instance is built at class load from that context.
        CommonContracts.requireNonNull(FoundationCore.appContext());
        s_instance = new AccountState();
    }

    public static AccountState getInstance() {
        return s_instance;
    }

    private AccountState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    public void persistClientAccessToken(Token clientAccessToken) {
        CommonContracts.requireNonNull(clientAccessToken);

        saveToken(FIRST_PARTY_CLIENT_ACCESS_TOKEN, clientAccessToken);
    }

    public void persistUserAccessToken(Token userAccessToken) {
        CommonContracts.requireNonNull(userAccessToken);

        // The skip flag is true if either source asks for it. The developer-menu setting is read
        // only in debuggable builds, while the feature config is read in any build.
        boolean skipUserTokenPersistenceAndExpiryCheck = false;
        if (FoundationCore.appInfo().isDebuggable()) {
            // read from developer menu setting
            skipUserTokenPersistenceAndExpiryCheck =
                    AuthDeveloperConfigState.getInstance().isNoUserTokenPersistenceAndExpiryCheck();
        }
        // or from feature config
        skipUserTokenPersistenceAndExpiryCheck = skipUserTokenPersistenceAndExpiryCheck
                || AuthFeatureConfig.getInstance().isNoUserTokenPersistenceAndExpiryCheck();

        // When skipping, nothing is written, so any user access token stored earlier stays in
        // place until wipeUserAccessToken clears it.
        if (!skipUserTokenPersistenceAndExpiryCheck) {
            saveToken(FIRST_PARTY_USER_ACCESS_TOKEN, userAccessToken);
        }
    }

    public void persistSessionToken(Token sessionToken) {
        CommonContracts.requireNonNull(sessionToken);

        saveToken(FIRST_PARTY_SESSION_TOKEN, sessionToken);
    }

    public void persistRefreshToken(Token refreshToken) {
        CommonContracts.requireNonNull(refreshToken);

        saveToken(FIRST_PARTY_REFRESH_TOKEN, refreshToken);
    }

    public void persistIdToken(String idToken) {
        CommonContracts.requireNonNull(idToken);
        setString(ID_TOKEN, idToken);
    }

    public void persistSecureIdToken(String secureIdToken) {
        CommonContracts.requireNonNull(secureIdToken);
        setString(SECURE_ID_TOKEN, secureIdToken);
    }

    public void persistAdaptiveToken(String adaptiveToken) {
        CommonContracts.requireNonNull(adaptiveToken);
        setString(ADAPTIVE_TOKEN, adaptiveToken);
    }

    public void persistUserPreviewUserBindToken(String userBindToken) {
        CommonContracts.requireNonNull(userBindToken);
        setString(KEY_USERPREVIEW_USER_BIND_TOKEN, userBindToken);
    }

    public void setKmliState(boolean kmliConsentState) {
        CommonContracts.requireNonNull(kmliConsentState);
        setBoolean(KMLI_CONSENT_ACCEPTED, kmliConsentState);
    }

    public boolean getKmliState() {
        return getBoolean(KMLI_CONSENT_ACCEPTED, false);
    }

    public boolean getKmliOptOutState() {
        return getBoolean(KMLI_OPT_OUT, false);
    }

    public void setKmliOptOutState(boolean optOutState) {
        CommonContracts.requireNonNull(optOutState);
        setBoolean(KMLI_OPT_OUT, optOutState);
    }

    public void wipeClientAccessToken() {
        wipeToken(FIRST_PARTY_CLIENT_ACCESS_TOKEN);
    }

    public void wipeUserAccessToken() {
        wipeToken(FIRST_PARTY_USER_ACCESS_TOKEN);
    }

    public void wipeSessionToken() {
        wipeToken(FIRST_PARTY_SESSION_TOKEN);
    }

    public void wipeRefreshToken() {
        wipeToken(FIRST_PARTY_REFRESH_TOKEN);
    }

    public void wipeIdToken() {
        // Both the plain and the secure ID token are cleared together, so after this call both
        // getters return null.
        wipeToken(ID_TOKEN);
        wipeToken(SECURE_ID_TOKEN);
    }

    public void wipeAdaptiveToken() {
        wipeToken(ADAPTIVE_TOKEN);
    }

    public void wipeKmliState() {
        // Writes false rather than removing the key, which reads the same as the unset default in
        // getKmliState.
        setBoolean(KMLI_CONSENT_ACCEPTED, false);
    }

    public void wipeUserPreviewBindToken() {
        wipeToken(KEY_USERPREVIEW_USER_BIND_TOKEN);
    }

    public void resetKmliOptOutState() {
        setBoolean(KMLI_OPT_OUT, false);
    }

    public Token getClientAccessToken() {
        return getToken(FIRST_PARTY_CLIENT_ACCESS_TOKEN);
    }

    public Token getUserAccessToken() {
        return getToken(FIRST_PARTY_USER_ACCESS_TOKEN);
    }

    public Token getSessionToken() {
        return getToken(FIRST_PARTY_SESSION_TOKEN);
    }

    public Token getRefreshToken() {
        return getToken(FIRST_PARTY_REFRESH_TOKEN);
    }

    public String getIdToken() {
        return getString(ID_TOKEN, null);
    }

    public String getSecureIdToken() {
        return getString(SECURE_ID_TOKEN, null);
    }

    public String getAdaptiveToken() {
        return getString(ADAPTIVE_TOKEN, null);
    }

    public String getUserPreviewUserBindToken() {
        // Reading has a side effect. On a real device with no lock, the stored bind token is
        // deleted and null is returned, so any later read also finds nothing. On a simulator with
        // no lock, the stored value is still returned.
        if (!AuthBiometricHelper.isDeviceLockOn()) {
            if (!FoundationCore.deviceInfo().isSimulator()) {
                // user-preview isn't supported if the user has no UI security
                // do the cleanup, and return null
                wipeUserPreviewBindToken();
                return null;
            }
            // if simulator, we still allow one to read tokens even if there's no device lock
        }
        return getString(KEY_USERPREVIEW_USER_BIND_TOKEN, null);
    }

    public void persistTPDUserBindToken(String token) {
        // Unlike the other persist methods, the value is not null-checked here.
        setString(KEY_TPD_USER_BIND_TOKEN, token);
    }

    public String getTPDUserBindToken() {
        return getString(KEY_TPD_USER_BIND_TOKEN, null);
    }

    public void wipeTPDUserBindToken() {
        wipeToken(KEY_TPD_USER_BIND_TOKEN);
    }

    private void saveToken(String tokenKey, Token token) {
        CommonContracts.requireNonNull(tokenKey);
        CommonContracts.requireNonNull(token);

        // The parsing context is labelled with the key, for example "SaveclientAccessToken", which
        // tags any serialization messages with the token involved.
        JSONObject serializedToken = token.serialize(new ParsingContext("Save" + tokenKey));
        // If serialization yields null, nothing is written and the previously stored value for
        // this key is kept.
        if (serializedToken != null) {
            String stringifiedToken = serializedToken.toString();
            setString(tokenKey, stringifiedToken);
        }
    }

    private void wipeToken(String tokenKey) {
        CommonContracts.requireNonNull(tokenKey);
        // Writes null under the key. The string getters in this class all read with a null
        // default, so a wiped key is treated as absent.
        setString(tokenKey, null);
    }

    private Token getToken(String tokenKey) {
        CommonContracts.requireNonNull(tokenKey);

        // The result is null in two cases: nothing is stored under the key, or the stored text is
        // not valid JSON (that error is logged).
        Token token = null;
        JSONObject serializedToken = null;
        try {
            String stringifiedToken = getString(tokenKey, null);
            if (stringifiedToken != null) {
                serializedToken = new JSONObject(stringifiedToken);
            }
        } catch (JSONException e) {
            LOGGER.logException(DebugLogger.LogLevel.ERROR, e);
        }
        if (serializedToken != null) {
            // a restored token is marked as already expired
            try {
                // The stored expiry is replaced before deserializing. If this put fails, the saved
                // expiry value is used instead.
                serializedToken.put("expirationInSeconds", 0);
            } catch (JSONException ex) {
                LOGGER.error("unable to update expirationInSeconds while restoring token: %s", ex.getMessage());
            }

            token = DataObject.deserialize(Token.class, serializedToken, new ParsingContext("Load" + tokenKey));
        }
        return token;
    }

    public boolean shouldRebindUserPreview() {
        // Defaults to true, so a rebind is requested until setUserPreviewRebind(false) has been
        // stored.
        return getBoolean(KEY_USERPREVIEW_REBIND, true);
    }

    public void setUserPreviewRebind(boolean shouldRebind) {
        setBoolean(KEY_USERPREVIEW_REBIND, shouldRebind);
    }

    /**
     * Clears only the user-level entries. The client access token, refresh token, adaptive token,
     * KMLI flags and policy are left as they are.
     */
    public void wipeUserTokens() {
        wipeUserPreviewBindToken();
        wipeUserAccessToken();
        wipeSessionToken();
        wipeIdToken();
        wipeTPDUserBindToken();
    }

    public void setPolicy(String policy) {
        setString(KEY_POLICY, policy);
    }

    public boolean isSmsUnsubscribed() {
        String policy = getString(KEY_POLICY, null);
        // Matching ignores case, so a stored "SMSUNSUBSCRIBED" returns true, while a missing
        // policy returns false.
        return policy != null && SMS_UNSUBSCRIBED_POLICY.equalsIgnoreCase(policy);
    }

    public void wipePolicy() {
        setString(KEY_POLICY, null);
    }
}
