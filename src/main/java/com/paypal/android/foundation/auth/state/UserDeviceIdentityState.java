/*
 * Stores device-identity settings in their own named preferences store, held by a single instance
 * built at class load. Auth bind option names are trimmed and saved as one JSON array string. On
 * read they are parsed back into a list, which the two availability checks then search for
 * specific option names. A separate string holds the IDs of account alerts that have already been
 * handled. wipeAll removes both keys.
 */
package com.paypal.android.foundation.auth.state;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.preferences.BasePreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserDeviceIdentityState extends BasePreferences {

    private static final String KEY_AUTH_BIND_OPTIONS = "authBindOptions";
    private static final String PREF_NAME = "FoundationAuth.UserDeviceIdentityState";
    public static final String HANDLED_ACCOUNT_ALERTS = "handledAccountAlerts";

    private static final DebugLogger LOGGER =
            DebugLogger.getLogger(UserDeviceIdentityState.class);

    private static UserDeviceIdentityState sInstance;

    static {
        CommonContracts.requireNonNull(FoundationCore.appContext());
        sInstance = new UserDeviceIdentityState();
    }

    public static UserDeviceIdentityState getInstance() {
        return sInstance;
    }

    private UserDeviceIdentityState() {
        super(FoundationCore.appContext(), PREF_NAME);
    }

    // Setters
    public void setAuthBindOptions(List<String> options) {
        CommonContracts.requireNonNull(options);

        // Trim the option names so no extra spaces end up in the stored keys.
        options = trimmedStringList(options);

        JSONArray optionsJSON = new JSONArray(options);
        String optionsJSONString = optionsJSON.toString();
        // JSONArray.toString returns at least "[]", so the stored text is normally an array, even
        // for an empty list.
        if (TextUtils.isEmpty(optionsJSONString)) {
            optionsJSONString = "{}";
        }
        setString(KEY_AUTH_BIND_OPTIONS, optionsJSONString);
    }

    // Getters
    public List<String> getAuthBindOptions() {
        // If nothing is stored, the default "{}" is not an array. Parsing it fails, a debug line
        // is logged, and an empty list is returned.
        String options = getString(KEY_AUTH_BIND_OPTIONS, "{}");
        JSONArray optionsJSON = null;
        try {
            optionsJSON = new JSONArray(options);
        } catch (JSONException e) {
            LOGGER.debug("Failed to extract auth bind options");
        }
        List<String> optionsList = new ArrayList<>();
        if (optionsJSON != null) {
            for (int i = 0; i < optionsJSON.length(); i++) {
                String optionsString;
                try {
                    // Reading stops at the first element that getString rejects, so only the
                    // entries before it are returned.
                    optionsString = optionsJSON.getString(i);
                } catch (JSONException e) {
                    break;
                }
                optionsList.add(optionsString);
            }
        }

        CommonContracts.ensureNonNull(optionsList);
        return optionsList;
    }

    public boolean isTpdAvailableInPostAuthBindOptions() {
        boolean isAvailable = false;
        List<String> authBindOptions = getAuthBindOptions();

        // Only the all-uppercase and all-lowercase spellings match. Because options are trimmed on
        // save, " crypto:tpd " is stored as "crypto:tpd" and matches, but "Crypto:TPD" does not.
        if (authBindOptions.contains("crypto:tpd".toUpperCase()) ||
                authBindOptions.contains("crypto:tpd".toLowerCase())) {
            isAvailable = true;
        }

        return isAvailable;
    }

    public boolean isUserPreviewAvailableInPostAuthBindOptions() {
        boolean isAvailable = false;
        List<String> authBindOptions = getAuthBindOptions();

        // Uses the same two-spelling rule as the TPD check, applied to the KMLI option name.
        if (authBindOptions.contains("crypto:kmli".toUpperCase()) ||
                authBindOptions.contains("crypto:kmli".toLowerCase())) {
            isAvailable = true;
        }

        return isAvailable;
    }

    // remove extra space around
    private List<String> trimmedStringList(List<String> original) {
        CommonContracts.requireNonNull(original);

        List<String> trimmedList = new ArrayList<>();
        if (original != null) {
            for (String option : original) {
                // Null entries are dropped rather than stored. For example, [" a ", null, "b"]
                // becomes ["a", "b"].
                if (option != null) {
                    trimmedList.add(option.trim());
                }
            }
        }

        return trimmedList;
    }

    public void wipeAuthBindOptions() {
        removeSetting(KEY_AUTH_BIND_OPTIONS);
    }

    public void setHandledAccountAlertIds(String alertIds) {
        // An empty ID string is rejected. To clear the stored IDs, use wipeHandledAccountAlertIds,
        // after which the getter returns "".
        CommonContracts.requireNonEmptyString(alertIds);
        setString(HANDLED_ACCOUNT_ALERTS, alertIds);
    }

    public String getHandledAccountAlertIds() {
        return getString(HANDLED_ACCOUNT_ALERTS, "");
    }

    public void wipeHandledAccountAlertIds() {
        removeSetting(HANDLED_ACCOUNT_ALERTS);
    }

    public void wipeAll() {
        wipeAuthBindOptions();
        wipeHandledAccountAlertIds();
    }
}
