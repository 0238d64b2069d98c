/*
 * Persists app and user state as key/value entries, mostly in one private SharedPreferences file
 * reached through getSharedPreference, with a getter and setter per key that reads with a fixed
 * default and writes with a synchronous commit. A second file holds the carrier list as Gson JSON,
 * and carrier images go into the main file as Base64 PNG strings under caller-supplied keys. The
 * reset methods combine these setters to wipe different subsets of state, and only
 * clearSharedPreferences honours the keep-list in keyNotToDelete.
 */
package com.paypal.android.carica.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SharedPrefsUtils {

	/**
	 * These strings are the stored key names, so changing a value orphans data already saved under
	 * the old name; public ones can also be read directly through getSharedPreference.
	 */
	public static final String END_POINT = "end_point";
	private static final String PHONENUM_ONBOARDING = "phone_entered_onboard";
	private static final String PHONENUM_ONBOARDED = "phone_onboarded";
	private static final String CARRIER_ONBOARDED = "carrier_onboarded";
    private static final String CARRIER_ID_ONBOARDED = "carrier_id_onboarded";
    private static final String TOPUP_CARRIER_ID ="topup_carrier_id";
    private static final String TOPUP_CARRIER_NAME ="topup_carrier_name";
	public static final String APPLICATION_LOCALE = "application_locale";
	public static final String EPN = "epn";
	public static final String PEPN = "pepn";
	public static final String FIRST_TIME_USE = "first_time_use";
    public static final String FINGERPRINT_STATUS = "fingerprint_status";
	public static final String SUBSCRIBED_FOR_NOTIFICATION = "is_subscribed_for_notification";
	public static final String DEVELOPER_OPTIONS_ENABLED = "developer_options_enabled";
    private static final String ALLOW_IMPORT_CONTACTS = "import_contacts";
	public static final String OPERATOR_FIRST_TIME ="operator_first_time";
	private static final String NEW_USER_ACCOUNT_CREATED = "new_user_account_created";
	private static final String MANAGEREQUEST_CARRIER_ID = "managerequest_carrier_id";

	private static final String USER_FEEDBACK_CHOICE = "user_feedback_choice";
	private static final String SUCCESSFUL_TOPUP_COUNT = "successful_topup_count";
	private static final String REFFERED_TOKEN = "reffered_token";
	public static final String AGREED_TO_APP_SERVICE_AGREEMENT = "agreed_to_app_service_aqgreement";
	private static final String OTP_VERIFICATION_DONE = "is_otp_verification_done";

	/**
	 * PREFS_TAG names the separate file used only by getCarriersList and setCarrierList, and
	 * PRODUCT_TAG is the single key inside it; neither clearSharedPreferences nor factoryReset
	 * touches that file.
	 */
	private static final String PREFS_TAG = "SharedPrefs";
	private static final String PRODUCT_TAG = "Carrier";

	public static final String GCM_REGISTRATION_ID = "gcm_registration_id" ;

	public static final String APP_INSTALLATION_GUID = "app_installation_guid";

	private static final String BA_DONE = "ba_done";

	public static final String TUTORIAL_SHOWN = "tutorial_shown";
	public static final String APP_RATING_COUNTER = "app_rating_current_count";
	public static final String ASK_FOR_RATING = "ask_for_rating";

	public static final String NAVIGATION_TILES_JSON = "navigation_tiles_json";

	//new u18 shared prefs
	public static final String APP_ONBOARDING_PENDING = "app_onboarding_pending";
	public static final String ONBOARDING_FIRST_NAME = "onboarding_first_name";
	public static final String ONBOARDING_LAST_NAME = "onboarding_last_name";
	public static final String ONBOARDING_EMAIL = "onboarding_email";
	public static final String ONBOARDING_DOB = "onboarding_dob";
	public static final String UNDER_AGE_USER = "under_age_user";
	/**
	 * The stored key is this uppercase string itself, unlike the lowercase names around it.
	 */
	public static final String PHONE_NUM_OTP_CREATE = "PHONE_NUM_OTP_CREATE";
	private static final String UNDER18_MAX_CONTACTS_SELECTED="under18_max_contacts_selected";
	private static final String UNDER18_MAX_REQ_SENT = "under18_max_req_sent";

	//list of keys which clearSharedPreferences keeps
	private static Set<String> keyNotToDelete = new HashSet<String>() {{
		// An anonymous HashSet subclass whose initializer adds these seven keys; they survive
		// clearSharedPreferences, while factoryReset removes them too.
		add(APP_INSTALLATION_GUID);
		add(TUTORIAL_SHOWN);
		add(AGREED_TO_APP_SERVICE_AGREEMENT);
		add(END_POINT);
		add(FIRST_TIME_USE);
		add(EPN);
		add(PEPN);
	}};


	/**
	 * Every accessor goes through this file name; Android caches one SharedPreferences instance
	 * per name within a process, so repeated calls share the same object and see each other's
	 * writes.
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"version.6.shared.keys", Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	/**
	 * Opens separately named private files; nothing else in this class reads or writes them, and
	 * no reset method here clears them.
	 */
	public static SharedPreferences getPreviousAuthenticatorPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.paypal.mos.authenticator", Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	public static SharedPreferences getPreviousAppPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.paypal.android.p2pmobile", Context.MODE_PRIVATE);
		return sharedPreferences;
	}
	/**
	 * Removes every key in the main file except those in keyNotToDelete. The key set is trimmed
	 * first so the loop only queues removals for keys to discard; with BA_DONE, EPN and a carrier
	 * image URL stored, only BA_DONE and the image entry go, because image keys are never on the
	 * keep-list.
	 */
	public static void clearSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        if (sharedPreferences != null) {
            Set<String> keyList = sharedPreferences.getAll().keySet();
            // Keep the keys that are not supposed to be deleted here.
            keyList.removeAll(keyNotToDelete);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : keyList) {
                editor.remove(key);
            }
            // apply writes to disk asynchronously, unlike the commit the setters use, though reads
            // in this process see the change at once.
            editor.apply();
        }
	}

	/**
	 * Does what softLogout does and also wipes the onboarding profile, phone numbers, topup count
	 * and feedback choice. Passing null to a string setter removes the key, so later getters
	 * return their defaults ("" for names and email, null for phone numbers and feedback). Each
	 * call commits its own edit, so the reset is written step by step rather than as one batch.
	 */
	public static void switchUserSoftLogout(Context context){
		setBADone(context,false);
		setFirstTimeUse(context,true);
		setOTPVerificationDone(context,false);
		//new user reset
		setOnboardingFirstName(context, null);
		setOnboardedPhoneNumber(context, null);
		setOnboardingPhoneNumber(context, null);
		setOnboardingDOB(context, null);
		setOnboardingEmail(context, null);
		setOnboardingLastName(context, null);
		setSuccessfulTopupCount(context, 0);
		setUserFeedbackChoice(context, null);
		setNewUserCreateAccountSuccess(context, false);
		core.SharedPrefsUtils.setNewOnboardingFlow(context, false);
		AppHandles.getAppOnboardingModel(context).clear();
	}
	/**
	 * Resets only the BA, first-time and OTP flags, leaving EPN, phone numbers and the onboarding
	 * profile in place.
	 */
	public static void softLogout(Context context){
		setBADone(context,false);
		setFirstTimeUse(context,true);
		setOTPVerificationDone(context,false);
	}

	/**
	 * Marks the user as under age and first-time, then blanks EPN and PEPN and clears the OTP and
	 * BA flags through clearUserPreferences.
	 */
	public static void clearU18UserPreferences(Context context) {
		setFirstTimeUse(context, true);
		setUnderAgeUser(context, true);
		clearUserPreferences(context);
	}

	public static void clearUserPreferences(Context context) {
		clearEPNAndPEPNPreferences(context);
		setOTPVerificationDone(context, false);
		setBADone(context, false);
	}

	/**
	 * Stores empty strings rather than removing the keys; getEPN and getPEPN read "" either way.
	 */
	public static void clearEPNAndPEPNPreferences(Context context) {
		setEPN(context, "");
		setPEPN(context, "");

	}

	/**
	 * Lazily creates a random UUID when the stored value is missing or empty and commits it
	 * synchronously, so later calls return the same id. clearSharedPreferences keeps this key, but
	 * after factoryReset the next call generates a new one.
	 */
	public static String getInstallationGUID(Context context) {
		SharedPreferences sharedPreferences = getSharedPreference(context);
		String installationGUID = sharedPreferences.getString(APP_INSTALLATION_GUID, "");
		if (android.text.TextUtils.isEmpty(installationGUID)) {
			installationGUID = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(APP_INSTALLATION_GUID, installationGUID);
			editor.commit();
		}
		return installationGUID;
	}

	/**
	 * Storing null or "" here makes the next getInstallationGUID call generate a fresh id.
	 */
	public static void setInstallationGUID(Context context, String installationGUID) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(APP_INSTALLATION_GUID, installationGUID);
		editor.commit();
	}

	public static void setUnderAgeUser(Context context, boolean isUnderAgeUser) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(UNDER_AGE_USER, isUnderAgeUser);
		editor.commit();
	}

	public static boolean isUnderAgeUser(Context context) {
		return getSharedPreference(context).getBoolean(UNDER_AGE_USER, false);
	}

	public static boolean getAppOnboardingPending(Context context) {
		return getSharedPreference(context).getBoolean(APP_ONBOARDING_PENDING, false);
	}

	public static void setAppOnboardingPending(Context context, boolean appOnboardingPending) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(APP_ONBOARDING_PENDING, appOnboardingPending);
		editor.commit();
	}

	public static String getOnboardingFirstName(Context context) {
		return getSharedPreference(context).getString(ONBOARDING_FIRST_NAME, "");
	}

	public static void setOnboardingFirstName(Context context, String firstName) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(ONBOARDING_FIRST_NAME, firstName);
		editor.commit();
	}

	public static String getOnboardingLastName(Context context) {
		return getSharedPreference(context).getString(ONBOARDING_LAST_NAME, "");
	}

	public static void setOnboardingLastName(Context context, String lastName) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(ONBOARDING_LAST_NAME, lastName);
		editor.commit();
	}

	public static String getOnboardingEmail(Context context) {
		return getSharedPreference(context).getString(ONBOARDING_EMAIL, "");
	}

	public static void setOnboardingEmail(Context context, String email) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(ONBOARDING_EMAIL, email);
		editor.commit();
	}

	/**
	 * An absent DOB reads back as new Date(0), the epoch, never null, so "unset" can't be detected
	 * by a null check.
	 */
	public static Date getOnboardingDOB(Context context) {
		long dateInMillis = getSharedPreference(context).getLong(ONBOARDING_DOB, 0);
		return new Date(dateInMillis);
	}

	/**
	 * A null dob removes the key, which makes getOnboardingDOB return the epoch date again.
	 */
	public static void setOnboardingDOB(Context context, Date dob){

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		if (dob != null) {
			editor.putLong(ONBOARDING_DOB, dob.getTime());
		} else {
			editor.remove(ONBOARDING_DOB);
		}

		editor.commit();
	}

	public static String getEPN(Context context) {
		return getSharedPreference(context).getString(EPN, "");
	}

	public static void setEPN(Context context, String epn) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(EPN, epn);
		editor.commit();
	}

	public static String getPEPN(Context context) {
		return getSharedPreference(context).getString(PEPN, "");
	}

	public static void setPEPN(Context context, String pepn) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(PEPN, pepn);
		editor.commit();
	}
	/**
	 * Returns -1 when nothing is stored; the primitive is boxed, so the result is never null.
	 */
	public static Long getPhoneNumberEnterTime(Context context) {
		Long phoneNumTime =  getSharedPreference(context).getLong(PHONE_NUM_OTP_CREATE, -1);
		return phoneNumTime;

	}
	/**
	 * timeCreated is unboxed for putLong, so it must not be null.
	 */
	public static void setPhoneNumberEnterTime(Context context, Long timeCreated) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putLong(PHONE_NUM_OTP_CREATE, timeCreated);
		editor.commit();
	}

	/**
	 * Defaults to true, so a fresh install or a removed key counts as first use.
	 */
	public static boolean isFirstTimeUse(Context context) {
		return getSharedPreference(context).getBoolean(FIRST_TIME_USE, true);
	}

	public static void setFirstTimeUse(Context context, boolean isFirstTime) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(FIRST_TIME_USE, isFirstTime);
		editor.commit();
	}

	public static boolean isTutorialShown(Context context) {
		return getSharedPreference(context).getBoolean(TUTORIAL_SHOWN, false);
	}

	public static void setTutorialShown(Context context, boolean isTutorialShown) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(TUTORIAL_SHOWN, isTutorialShown);
		editor.commit();
	}

	public static boolean isAppServiceAgreementDone(Context context) {
		return getSharedPreference(context).getBoolean(AGREED_TO_APP_SERVICE_AGREEMENT, false);
	}

	public static void setAppServiceAgreementDone(Context context, boolean isAppServiceAgreementDone) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(AGREED_TO_APP_SERVICE_AGREEMENT, isAppServiceAgreementDone);
		editor.commit();
	}

	public static boolean isOTPVerificationDone(Context context) {
		return getSharedPreference(context).getBoolean(OTP_VERIFICATION_DONE, false);
	}

	public static void setOTPVerificationDone(Context context, boolean isOTPVerificationDOne) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(OTP_VERIFICATION_DONE, isOTPVerificationDOne);
		editor.commit();
	}

	/**
	 * Returns null, not "", when no id is stored.
	 */
	public static String getGCMRegistrationId(Context context) {
		return getSharedPreference(context).getString(GCM_REGISTRATION_ID, null);
	}

	public static void setGCMRegistrationId(Context context, String gcmRegistrationId) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(GCM_REGISTRATION_ID, gcmRegistrationId);
		editor.commit();
	}

	public static boolean isBADone(Context context) {
		return getSharedPreference(context).getBoolean(BA_DONE, false);
	}

	public static void setBADone(Context context, boolean isBA) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(BA_DONE, isBA);
		editor.commit();
	}
	public static void setOnboardingPhoneNumber(Context context, String phoneNum) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(PHONENUM_ONBOARDING, phoneNum);
		editor.commit();
	}
	public static String getOnboardingPhoneNumber(Context context) {
		return getSharedPreference(context).getString(PHONENUM_ONBOARDING, null);
	}

    public static void setOnboardedPhoneNumber(Context context, String phoneNum){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(PHONENUM_ONBOARDED, phoneNum);
        editor.commit();
    }

	public static String getOnboardedPhoneNumber(Context context){
		return getSharedPreference(context).getString(PHONENUM_ONBOARDED, null);
	}
	/**
	 * Stores the caller's string as given; it is independent of the JSON list kept by
	 * setCarrierList in the other file.
	 */
	public static void setCarriers(Context context, String carriers) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(CARRIER_ONBOARDED, carriers);
		editor.commit();
	}

	public static String getCarriers(Context context) {
		return getSharedPreference(context).getString(CARRIER_ONBOARDED, null);
	}


	public static void setContactsImportSelection(Context context, boolean selection) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(ALLOW_IMPORT_CONTACTS, selection);
		editor.commit();
	}

	public static boolean getContactsImportSelection(Context context) {
		return getSharedPreference(context).getBoolean(ALLOW_IMPORT_CONTACTS, false);
	}

	public static void setUnder18MaxContactsSelected(Context context, boolean selection) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(UNDER18_MAX_CONTACTS_SELECTED, selection);
		editor.commit();
	}
	public static boolean getUnder18MaxContactsSelected(Context context) {
		return getSharedPreference(context).getBoolean(UNDER18_MAX_CONTACTS_SELECTED, false);
	}

	//track if the max contacts request has already been sent
	public static void setUnder18MaxReqSent(Context context, boolean selection) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(UNDER18_MAX_REQ_SENT, selection);
		editor.commit();
	}

	public static boolean getUnder18MaxReqSent(Context context) {
		return getSharedPreference(context).getBoolean(UNDER18_MAX_REQ_SENT, false);
	}

	/**
	 * Deserializes the JSON with a TypeToken so Gson builds a List<Carriers>; when nothing is
	 * stored the JSON is "" and Gson returns null, so callers must handle a null result.
	 */
	public static List<Carriers> getCarriersList(Context context) {
		Gson gson = new Gson();
		List<Carriers> carriersList = new ArrayList<Carriers>();
		SharedPreferences settings = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
		String jsonCarrier = settings.getString(PRODUCT_TAG, "");
		Type type = new TypeToken<List<Carriers>>() {
		}.getType();
		carriersList = gson.fromJson(jsonCarrier, type);
		return carriersList;
	}

	/**
	 * Replaces the whole stored list; a null list is written as the JSON text null and reads back
	 * as null.
	 */
	public static  void  setCarrierList(List<Carriers> carrierList,Context context) {
		Gson gson = new Gson();
		String jsonCarrier = gson.toJson(carrierList);
		SharedPreferences settings = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PRODUCT_TAG, jsonCarrier);
		editor.commit();

	}
	/**
	 * The image URL itself is the key in the main file, so each distinct URL gets its own entry; a
	 * null bitmap writes nothing and leaves any earlier image under that key.
	 */
	public static void setCarrierSImages(String imgurl, Bitmap bit, Context context) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();

		if(bit!=null){
			editor.putString(imgurl, encodeToBase64(bit));
			editor.commit();}
	}
	/**
	 * Compresses to lossless PNG, where the quality value 100 has no effect, then Base64-encodes
	 * it; the DEFAULT flag inserts line breaks, which decodeToBase64 accepts.
	 */
	public static String encodeToBase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		String encodeImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodeImage;
	}
	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
	 * null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeToBase64(String encodeImage) {
		byte[] b = Base64.decode(encodeImage, Base64.DEFAULT);
		Bitmap imgBit = BitmapFactory.decodeByteArray(b, 0, b.length);
		return imgBit;
	}
	/**
	 * Returns null when no entry exists for the key, because the "" default skips decoding.
	 */
	public static Bitmap getCarriersImage(String pref, Context context) {
		Bitmap imgBit=null;
		String encodeImage = getSharedPreference(context).getString(pref,"");
		if(!encodeImage.equals("")){
		imgBit = decodeToBase64(encodeImage);
		}
			return imgBit;
	}

    public static void setCarriersId(Context context, String carriersId) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(CARRIER_ID_ONBOARDED, carriersId);
        editor.commit();
    }

    public static String getCarriersId(Context context) {
        return getSharedPreference(context).getString(CARRIER_ID_ONBOARDED, null);
    }

	public static void setTopupCarriersId(Context context , String topupcarrierId){
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(TOPUP_CARRIER_ID,topupcarrierId);
		editor.commit();
	}

	public static String getTopupCarriersId(Context context){
		return getSharedPreference(context).getString(TOPUP_CARRIER_ID,null);
	}

	public static void setTopupCarriersName(Context context , String topupcarrierName){
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(TOPUP_CARRIER_NAME,topupcarrierName);
		editor.commit();
	}

	public static String getTopupCarriersName(Context context){
		return getSharedPreference(context).getString(TOPUP_CARRIER_NAME,null);
	}

	public static void setOperatorFirstTime(Context context, long operatorFirstTime) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putLong(OPERATOR_FIRST_TIME, operatorFirstTime);
		editor.commit();
	}

	public static long getOperatorFirstTime(Context context) {
		return getSharedPreference(context).getLong(OPERATOR_FIRST_TIME, 0);
	}

	/**
	 * Clears every key in the main file, including those clearSharedPreferences keeps, but leaves
	 * the carrier-list file alone.
	 */
	public static void factoryReset(Context context) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.clear();
		editor.commit();

	}

	public static void setNewUserCreateAccountSuccess(Context context, boolean userCreateAccount) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(NEW_USER_ACCOUNT_CREATED, userCreateAccount);
		editor.commit();
	}

	public static boolean getNewUserCreateAccountSuccess(Context context) {
		return getSharedPreference(context).getBoolean(NEW_USER_ACCOUNT_CREATED, false);
	}

	public static void setManageRequestCarriersId(Context context , String managerequestccarrierId){
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(MANAGEREQUEST_CARRIER_ID,managerequestccarrierId);
		editor.commit();
	}

	public static String getManageRequestCarriersId(Context context){
		return getSharedPreference(context).getString(MANAGEREQUEST_CARRIER_ID,null);
	}

	public static void setUserFeedbackChoice(Context context, String userFeedbackChoice) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(USER_FEEDBACK_CHOICE, userFeedbackChoice);
		editor.commit();
	}
	public static void setFingerPrintStaus(Context context, boolean status) {

		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putBoolean(FINGERPRINT_STATUS, status);
		editor.commit();
	}
	/**
	 * Defaults to true, so the status reads as on until setFingerPrintStaus stores false.
	 */
	public static boolean FingerPrintStaus(Context context) {

		return  getSharedPreference(context).getBoolean(FINGERPRINT_STATUS, true);
	}

	public static String getUserFeedbackChoice(Context context) {
		return getSharedPreference(context).getString(USER_FEEDBACK_CHOICE, null);
	}


	/**
	 * switchUserSoftLogout resets this to 0, which is also the value read when the key is unset.
	 */
	public static void setSuccessfulTopupCount(Context context, int successfulTopupCount) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putInt(SUCCESSFUL_TOPUP_COUNT, successfulTopupCount);
		editor.commit();
	}

	public static int getSuccessfulTopupCount(Context context) {
		return getSharedPreference(context).getInt(SUCCESSFUL_TOPUP_COUNT, 0);
	}


	public static void setInviteFriendSReferredToken(Context context, String inviteFriendSNotification) {
		SharedPreferences.Editor editor = getSharedPreference(context).edit();
		editor.putString(REFFERED_TOKEN, inviteFriendSNotification);
		editor.commit();

	}

	public static String getInviteFriendSReferredToken(Context context) {
		return getSharedPreference(context).getString(REFFERED_TOKEN, null);

	}

	/**
	 * Unlike switchUserSoftLogout, this sets first-time use to false and clears the under-age and
	 * service-agreement flags. EPN, PEPN and the onboarded phone number are removed by passing
	 * null, after which getEPN and getPEPN return "" and getOnboardedPhoneNumber returns null.
	 */
	public static void newUserReset(Context context) {
		setOTPVerificationDone(context,false);
		setEPN(context, null);
		setPEPN(context,null);
		setOnboardedPhoneNumber(context, null);
		setUnderAgeUser(context, false);
		setNewUserCreateAccountSuccess(context, false);
		setBADone(context,false);
		setAppServiceAgreementDone(context,false);
		setFirstTimeUse(context,false);

	}
}
