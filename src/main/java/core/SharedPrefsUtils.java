/*
 * Static getters and setters for onboarding and device state kept in one private SharedPreferences
 * file, which is fetched again on each call. Each value has its own key constant and a default
 * that applies while the key is absent. Most setters write with commit, which blocks until the
 * write is done; setFingerPrintStatus and getInstallationGUID use apply, which writes in the
 * background. newUserReset combines the individual setters to clear onboarding state.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class SharedPrefsUtils {
    public static final String FIRST_TIME_USE = "first_time_use";
    /**
     * Changing any key string makes values stored under the old key unreachable, including the
     * public keys below as spelled.
     */
    private static final String APP_INSTALLATION_GUID="app_installation_guid";
    private static final String FINGERPRINT_STATUS="fingerprint_status";
    private static final String OTP_VERIFICATION_DONE="is_otp_verification_done";
    private static final String NEW_USER_ACCOUNT_CREATED="new_user_account_created";
    private static final String BA_DONE="ba_done";
    private static final String IS_NEW_ONBOARDING_FLOW="is_new_onboarding_flow";
    private static final String OVER16_AGE_CONFIRMATION="confirm_over16_age";
    private static final String OTP_CREATE_TIME="otp_create_time";

    public static final String EPN = "epn";
    public static final String PEPN = "pepn";
    public static final String AGREED_TO_APP_SERVICE_AGREEMENT = "agreed_to_app_service_aqgreement";

    /**
     * Generates a random UUID the first time the stored value is missing or empty and saves it, so
     * later calls return the same id until app data is cleared.
     */
    public static String getInstallationGUID(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        String guid = sharedPref.getString(APP_INSTALLATION_GUID, "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(APP_INSTALLATION_GUID,guid);
            // apply updates the in-memory preferences at once, so an immediate second call already
            // sees this id even before the disk write ends.
            editor.apply();
        }

        return guid;
    }

    public static void setFingerPrintStatus(Context context,boolean isEnabled) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FINGERPRINT_STATUS,isEnabled);
        editor.apply();
    }

    public static boolean getFingerPrintStatus(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Defaults to true, so fingerprint counts as enabled until it is explicitly set false.
        return sharedPref.getBoolean(FINGERPRINT_STATUS, true);
    }

    private static SharedPreferences getSharedPreference(Context context) {
        // Every accessor goes through here; MODE_PRIVATE restricts the file to this app.
        return context.getSharedPreferences(
                "version.6.shared.keys", Context.MODE_PRIVATE);
    }

    public static boolean isOTPVerificationDone(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(OTP_VERIFICATION_DONE, false);
    }

    public static void setOTPVerificationDone(Context context, boolean isOneTimeTokenVerified) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(OTP_VERIFICATION_DONE, isOneTimeTokenVerified);
        // commit blocks until the value is written, so the flag is on disk before the caller
        // continues.
        editor.commit();
    }

    public static String getEPN(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Returns an empty string rather than null when unset. newUserReset stores null, and
        // putString with null removes the key, so this yields empty afterwards too.
        return sharedPref.getString(EPN, "");
    }

    public static void setEPN(Context context, String oneTimeToken) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(EPN, oneTimeToken);
        editor.commit();
    }

    public static String getPEPN(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getString(PEPN, "");
    }

    public static void setPEPN(Context context, String twoFAToken) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PEPN, twoFAToken);
        editor.commit();
    }



    private static final String PHONENUM_ONBOARDED = "phone_onboarded";


    public static void setOnboardedPhoneNumber(Context context, String phoneNumber) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PHONENUM_ONBOARDED, phoneNumber);
        editor.commit();
    }

    public static String getOnboardedPhoneNumber(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Returns null when unset, unlike getEPN and getPEPN.
        return sharedPref.getString(PHONENUM_ONBOARDED, null);
    }

    private static final String UNDER_AGE_USER = "under_age_user";

    public static void setUnderAgeUser(Context context, boolean isUnderAge) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(UNDER_AGE_USER, isUnderAge);
        editor.commit();
    }

    public static boolean isUnderAgeUser(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(UNDER_AGE_USER, false);
    }

    public static void setNewUserCreateAccountSuccess(Context context, boolean isCreateAccountSuccess) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(NEW_USER_ACCOUNT_CREATED, isCreateAccountSuccess);
        editor.commit();
    }

    public static boolean isNewUserCreateAccountSuccess(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(NEW_USER_ACCOUNT_CREATED, false);
    }

    public static boolean isBADone(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(BA_DONE, false);
    }

    public static void setBADone(Context context, boolean isBADone) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(BA_DONE, isBADone);
        editor.commit();
    }

    public static boolean isAppServiceAgreementDone(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(AGREED_TO_APP_SERVICE_AGREEMENT, false);
    }

    public static void setAppServiceAgreementDone(Context context, boolean isAgreeDone) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(AGREED_TO_APP_SERVICE_AGREEMENT, isAgreeDone);
        editor.commit();
    }

    public static void setNewOnboardingFlow(Context context, boolean isNewFlow) {
        // Not cleared by newUserReset, so the flow choice survives a reset.
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_NEW_ONBOARDING_FLOW, isNewFlow);
        editor.commit();
    }

    public static boolean isNewOnboardingFlow(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        return sharedPref.getBoolean(IS_NEW_ONBOARDING_FLOW, false);
    }


    public static boolean isFirstTimeUse(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Defaults to true on a fresh install. newUserReset sets it false rather than removing it,
        // so after a reset this returns false.
        return sharedPref.getBoolean(FIRST_TIME_USE, true);
    }

    public static void setFirstTimeUse(Context context, boolean isFirstTimeUse) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FIRST_TIME_USE, isFirstTimeUse);
        editor.commit();
    }

    /**
     * Clears onboarding progress with ten separate setter calls, each a synchronous commit. It
     * leaves the installation GUID, fingerprint status, onboarding-flow flag, over-16 confirmation
     * and user unique id untouched.
     */
    public static void newUserReset(Context context) {
        SharedPrefsUtils.setOTPVerificationDone(context, false);
        // Null makes putString remove the key, so the getters fall back to their defaults: an
        // empty string for the two tokens and null for the phone number.
        SharedPrefsUtils.setEPN(context, null);
        SharedPrefsUtils.setPEPN(context, null);
        SharedPrefsUtils.setOnboardedPhoneNumber(context, null);
        SharedPrefsUtils.setUnderAgeUser(context, false);
        SharedPrefsUtils.setNewUserCreateAccountSuccess(context, false);
        SharedPrefsUtils.setBADone(context, false);
        SharedPrefsUtils.setAppServiceAgreementDone(context, false);
        SharedPrefsUtils.setFirstTimeUse(context, false);
        SharedPrefsUtils.setOtpCreateTime(context, 0);
    }


    private static String USER_UNIQUE_ID = "user_unique_id";
    public static void setUserUniqueId(Context context, String userUniqueId) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(USER_UNIQUE_ID, userUniqueId);
        editor.commit();
    }

    public static String getUserUniqueId(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Returns null when never set; newUserReset does not clear it.
        return sharedPref.getString(USER_UNIQUE_ID, null);
    }

    public static boolean isOver16Confirmed(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Defaults to false and is not cleared by newUserReset.
        return sharedPref.getBoolean(OVER16_AGE_CONFIRMATION, false);
    }

    public static void setOver16Confirmed(Context context, boolean isOver16Confirmed) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(OVER16_AGE_CONFIRMATION, isOver16Confirmed);
        editor.commit();
    }

    public static long getOtpCreateTime(Context context) {
        SharedPreferences sharedPref = getSharedPreference(context);
        // Returns 0 when no time is stored; newUserReset writes 0 back, so a reset reads the same
        // as never set.
        return sharedPref.getLong(OTP_CREATE_TIME, 0);
    }

    public static void setOtpCreateTime(Context context, long otpCreateTime) {
        SharedPreferences sharedPref = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(OTP_CREATE_TIME, otpCreateTime);
        editor.commit();
    }
}
