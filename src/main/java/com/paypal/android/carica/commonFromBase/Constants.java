/*
 * Holds the string keys, relative service paths, header names, status words and timing values that
 * other classes refer to, as static members of a class that cannot be instantiated. String and
 * primitive members that are static final with literal values are compile-time constants, which
 * the compiler copies into callers, so changing one means recompiling the classes that use it. A
 * few members are plain static fields that any code may reassign at run time, and the last seven
 * lack static, so they belong to instances. Service paths are mostly written without a leading
 * slash, several carry brace placeholders that a caller must fill in, and wait times are in
 * milliseconds.
 */
package com.paypal.android.carica.commonFromBase;

import com.paypal.android.carica.commonFromBase.valueObject.IConstants;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Constants used by the application.
 */
public class Constants implements IConstants {

    /**
     * Utility class; instantiation is not allowed.
     */
    protected Constants() {
        // Because the constructor is protected, it also runs from any subclass constructor, so no
        // instance of this class or of a subclass can be created; members are reached through the
        // class name.
        throw new AssertionError("Instantiating utility class");
    }

    /**
     * The base has no trailing slash and the tiles path below starts with one, so plain
     * concatenation of the two puts exactly one slash before v1.
     */
    public static final String NAVIGATION_TILES_BASE_ENDPOINT = "http://mock-api.example";
    public static final String NAVIGATION_TILES_ENDPOINT = "/v1/mfsconsumer/wallet/venice/home";
    public static final long PROFILE_IDENTIFIER= 1;
    public static final int PAYPAL_ACTIVITES_RETRIEVE_LIMIT = 20;
    public static final String EXTERNALCUSTOMER_ID="Claro";
    public static final String INVALID_COUNTRY_CODE = "XX";
    public static final String INVALID_LOCALE = "XXX";

    /**
     * Two-letter ISO 3166 country codes; CC_Other is a word rather than a code, so it never equals
     * a real two-letter code.
     */
    public static final String CC_BR_Brazil = "BR";
    public static final String CC_AU_Australia = "AU";
    public static final String CC_MX_Mexico = "MX";
    public static final String CC_Other = "OTHER";

    /**
     * A BCP 47 language tag with a hyphen, not the underscore form that java.util.Locale.toString
     * produces, so it matches Locale.toLanguageTag output rather than toString.
     */
    public static final String LOCALE = "es-MX";
    /**
     * Same value as CC_MX_Mexico, but kept as a separate constant, so editing one leaves the other
     * unchanged.
     */
    public static final String COUNTRY_CODE_MEXICO = "MX";
    public static final String PAYPAL_APPLICATION_ID_HEADER = "X-PAYPAL-APPLICATION-ID";
    public static final String APP_APPLICATION_ID_VERSION_5 = "com.paypal.android.p2pmobile";
    public static final String APP_AUTH_PACKAGE_VERSION_5 = "com.paypal.mos.authenticator";
    public static final String ALL = "ALL";
    // PayPal context for app
    public static final String X_PAYPAL_CONSUMER_APP_CONTEXT = "X-PayPal-ConsumerApp-Context";
    /**
     * Relative OAuth 2.0 token path with no leading slash, like the other v1 paths in this class.
     */
    public static final String CLIENT_ID_ENDPOINT =  "v1/oauth2/token";
    public static final String NewLine = "\n";
    public static final String EmptyString = "";
    public static final String Space = " ";
    /**
     * HTTP header names match case-insensitively, so the mixed upper and lower case across these
     * header constants makes no difference on the wire.
     */
    public final static String X_PAYPAL_EPN = "X-PAYPAL-EPN";
    public final static String X_PAYPAL_PEPN = "X-PAYPAL-PEPN";
    public final static String X_PAYPAL_DOMAIN_CODE = "X-PAYPAL-DOMAIN-CODE";
    public static final String X_PP_IDEMPOTENCY_ID = "x-pp-idempotencyid";

    ///***********************************************************************************
    ///************************* Errors ********************************
    ///***********************************************************************************

    public static final String ERROR_CODE_KEY = "errorcode";
    public static final String ERROR_MESSAGE_KEY = "errormessage";
    public static final String ERROR_MESSAGE = "Service call failed";
    public static final String STATUS_MSG = "status_data";
    public static final String NONETWORK = "nonetwork";
    public static final String OVERLIMIT1 = "overlimit1";
    public static final String OVERLIMIT2 = "overlimit2";
    /**
     * The standard media type for JSON, usable as the value for the Content-Type or Accept header
     * names defined in this class.
     */
    public final static String JSON_MIME_TYPE = "application/json";
    public final static String REMIND = "remind";
    public final static String SIGN_UP = "signup";
    public final static String CONFIRMATION = "confirmation";
    public static final String ACCEPT_HEADER = "Accept";
    public static final String PP_REMOTE_ADDRESS = "pp_remote_addr";
    public final static String DECLINED = "declined";
    /**
     * Three distinct lowercase status words; an exact string comparison against one of them never
     * matches the other two.
     */
    public final static String TOPUP_TRANS_STATUS_COMPLETE="complete";
    public final static String TOPUP_TRANS_STATUS_COMPLETED="completed";
    public final static String TOPUP_TRANS_STATUS_SUCCESS="success";
    public final static String PROCESSING = "processing";
    public final static String NO_SUFFICIENT_FUNDS = "NO_SUFFICIENT_FUNDS";

    /**
     * Arrays.asList with no arguments gives an empty fixed-size list, so add or remove throws
     * UnsupportedOperationException and the list stays empty.
     */
    public static final List<String> TOPUP_NOTIFICATION_TYPES = Arrays.asList();


    // URL end points
    public static final String APP_ONBOARDING = "v1/wallet/topup-users";
    public static final String CREATEACCOUNT = "v1/customer/onboarding/applications";
    /**
     * Holds the same path as APP_ONBOARDING; the two names share one value but are separate
     * constants.
     */
    public static final String APPONBOARDING_U18 = "v1/wallet/topup-users";
    public static final String TRANSACTION_ID = "trasactionID";

    public static final String CREATE_KEY = "createAccountModel";

    /**
     * Customer care phone number.
     */
    public static final String ContactUs_number = "00000 1234 5678";

    public static final int phone_numberstart_limit = 9;

    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String CONTENT_TYPE = "Content-Type";

    // Wait time for a top-up, in milliseconds.
    public static final int TOPUP_WAIT = 1000 * 30;

    // Wait periods before retrying OTP and number, in milliseconds.
    public static final long WAIT_FOR_OTP_RETRY = 10 * 60 * 1000;
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes, the same as the OTP retry wait; TOPUP_WAIT above
     * is 30,000 ms and the operator wait below is 3,600,000 ms, one hour. These products are
     * computed in int before being widened to long, which is exact here because each is far below
     * Integer.MAX_VALUE.
     */
    public static final long WAIT_FOR_NUMBER_RETRY = 10 * 60 * 1000;

    // Wait period for the operator request, in milliseconds.
    public static final long WAIT_FOR_OPERATOR_REQEST = 60 * 60 * 1000;

    public static final String INTENT_EXTRA_FRAGMENT_ARGS = "fragmentArgs";

    public static final String ANIM_DATA = "anim_data";
    public static final String BG_COLOR = "bg_color";

    public static final String FLASH_ENABLED = "flash_enabled";
    public static final String SHOW_NFC_TILE = "show_nfc_tile";

    public static final String CONFIRM_OTP = "v1/wallet/topup-otps/{id}/confirm";
    /**
     * Exactly CONFIRM_OTP with /mock appended; both keep the {id} placeholder, which must be
     * replaced by a concrete id before the path is requested.
     */
    public static final String CONFIRM_OTP_MOCK = "v1/wallet/topup-otps/{id}/confirm/mock";

    public static final int MAX_TOPUP_PRODUCT_NUM_SHOWN= 1;

    public static final String REQUEST_TOPUP = "REQUEST_TOPUP";

    public static final String SELF_TOPUP = "SELF_TOPUP";

    public static final String SEND_REQUEST_FLOW = "SEND_REQUEST_FLOW";

    public static final String ROLE_MANAGEREQ_FLOW = "ROLE_MANAGEREQ_FLOW";
    public static final String REQUESTS_RECEIVED = "REQUESTS_RECEIVED";
    public static final String REQUESTS_SENT = "REQUESTS_SENT";
    public static final String REQUEST_TOPUP_REQUESTER = "REQUESTER";
    public static final String REQUEST_TOPUP_SENDER = "SENDER";


    public static final String NAME_REQUEST_CHOOSE_PLAN = "NAME_REQUEST_CHOOSE_PLAN";
    public static final String PHONE_NUM_REQUEST_CHOOSE_PLAN = "PHONE_NUM_REQUEST_CHOOSE_PLAN";
    /**
     * The value 0 is the same int as Android's Activity.RESULT_CANCELED.
     */
    public static final int SELECT_PLAN_ACTIVITY_RESULT_CODE = 0;

    public static final String REQUEST_STATUS_EXPLAINATION = "REQUEST_STATUS_EXPLAINATION";
    public static final String REQUEST_STATUS_SHORT_EXCLAIM = "REQUEST_STATUS_SHORT_EXCLAIM";
    public static final String REQUEST_STATUS_SECOND_BUTTON = "REQUEST_STATUS_SECOND_BUTTON";

    public static final String ID_MANAGEREQ_FLOW = "ID_MANAGEREQ_FLOW";

    public static final String ID_TOPUPDETAILS_FLOW = "ID_TOPUPDETAILS_FLOW";
    public static final String ID_TOPUPDETAILS_NAME_NUMBER = "ID_TOPUPDETAILS_NAME_NUMBER";


    /** Application key */
    public static final String AUTH_SUCCESS_OBSERVER_KEY = "AUTH_SUCCESS_OBSERVER_KEY";
    public static final String SWITCH_USER_OBSERVER_KEY = "SWITCH_USER_OBSERVER_KEY";
    public static final String LOGOUT_EVENT_KEY = "LOGOUT_EVENT_KEY";
    public static final String UPGRADE_HANDLED = "UPGRADE_HANDLED";
    public static final String FINISH_ACTIVITY="FINISH_ACTIVITY";
    public static final String GO_HOME="GO_HOME";

    /**
     * The value is WEBVIEW_SHOW_HOME_ICON, longer than the constant's own name.
     */
    public static final String WEBVIEW_SHOW_HOME = "WEBVIEW_SHOW_HOME_ICON";
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    public static final String WEBVIEW_URL = "WEBVIEW_URL";



    public static final String MONTHLY = "MONTHLY";
    public static final String WEEKLY = "WEEKLY";
    public static final String BI_WEEKLY= "BI_WEEKLY";


    /**
     * These strings serve as literal keys, and several values differ from the constant names, for
     * example INTENT_DATA_STORE_CATEGORY_ID holds STORE_CATEGORY_ID, so searching for a key needs
     * the value, not the name.
     */
    public static final String INTENT_DATA_ACTIVITY_FILTER = "ACTIVITY_FILTER";
    public static final String INTENT_DATA_USER_NAME = "INTENT_DATA_USER_NAME";
    public static final String INTENT_DATA_USER_PHONE_NO = "INTENT_DATA_USER_PHONE_NO";
    public static final String INTENT_DATA_REQUEST_TOPUP_TAB_NO = "INTENT_DATA_REQUEST_TOPUP_TAB_NO";
    public static final String INTENT_DATA_OTP_PHONE_NO = "INTENT_DATA_OTP_PHONE_NO";
    public static final String INTENT_DATA_TOPUP_FLOW_TYPE = "INTENT_DATA_TOPUP_FLOW_TYPE";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_SUCCESS = "INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_SUCCESS";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_FAILURE = "INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_FAILURE";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_APPROVE_SUCCESS = "INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_APPROVE_SUCCESS";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_APPROVE_FAILURE = "INTENT_DATA_TOPUP_FLOW_VALUE_REQUEST_APPROVE_FAILURE";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_SUCESS = "INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_SUCESS";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_PENDING = "INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_PENDING";
    public static final String INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_FAILURE = "INTENT_DATA_TOPUP_FLOW_VALUE_TOPUP_FAILURE";
    public static final String INTENT_DATA_TOPUP_INSTRUMENT = "INTENT_DATA_TOPUP_INSTRUMENT";
    public static final String INTENT_DATA_TOPUP_AMOUNT = "INTENT_DATA_TOPUP_AMOUNT";
    public static final String INTENT_DATA_TOPUP_PAYPAL_ID = "INTENT_DATA_TOPUP_PAYPAL_ID";
    public static final String INTENT_DATA_TOPUP_TELCEL_ID = "INTENT_DATA_TOPUP_TELCEL_ID";
    public static final String INTENT_DATA_STORE_CATEGORY_ID = "STORE_CATEGORY_ID";
    public static final String INTENT_DATA_STORE_CATEGORY_TITLE = "STORE_CATEGORY_TITLE";
    public static final String INTENT_DATA_ECI_WEB_PA_TYPE = "PA_TYPE";
    public static final String INTENT_DATA_ECI_WEB_PA_ID = "PA_ID";
    public static final String INTENT_DATA_ECI_WEB_PA_STORE_LOC_ID = "PA_STORE_LOC_ID";
    /**
     * The scheduled keys also drop the prefix in their values, and the phone number key holds
     * TOPUP_NUMBER.
     */
    public static final String INTENT_DATA_SCHEDULED_TOPUP_TOP_UP_RECURRENCE = "TOP_UP_RECURRENCE";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_FREQUENCY = "TOPUP_FREQUENCY";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_PHONE_NO = "TOPUP_NUMBER";
    public static final String INTENT_DATA_SCHEDULED_RECURRING_TEXT = "INTENT_DATA_SCHEDULED_RECURRING_TEXT";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_TOPUP_STATUS = "TOPUP_STATUS";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_TOPUP_AMOUNT = "TOPUP_AMOUNT";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_TOPUP_SCHEDULED_DATE = "TOPUP_SCHEDULED_DATE";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_SCHEDULE_ID = "SCHEDULE_ID";
    public static final String INTENT_DATA_SCHEDULED_TOPUP_CONTACT_NAME = "CONTACT_NAME";
    public static final String INTENT_DATA_SHOW_CUSTOMER_CARE_NUMBERS = "INTENT_DATA_SHOW_CUSTOMER_CARE_NUMBERS";

    /**
     * Pause and resume write opposite values, PAUSE and RUNNING, and no separate resume word
     * exists.
     */
    public static final String SCHEDULED_TOPUP_PAUSE_OP_VALUE = "PAUSE";
    public static final String SCHEDULED_TOPUP_RESUME_OP_VALUE = "RUNNING";

    public static final String SCHEDULED_TOPUP_PAUSE_OP_PATH = "status";
    /**
     * replace is the operation name; each *_OP_PATH value names a field, with a dot for a nested
     * field such as value inside topup_amount.
     */
    public static final String SCHEDULED_TOPUP_REPLACE_OP = "replace";
    public static final String SCHEDULED_TOPUP_RECURRENCE_OP_PATH = "recurrence";
    public static final String SCHEDULED_TOPUP_START_DATE_OP_PATH = "start_date";
    public static final String SCHEDULED_TOPUP_VALUE_CODE_OP_PATH = "topup_amount.value";
    public static final String SCHEDULED_TOPUP_CURRENCY_CODE_OP_PATH = "topup_amount.currency_code";

    //U18 req status
    public static final int UNDER18_REQ_NOT_SENT = -1;
    /**
     * Three request states ordered -1, 0 and 1, so not-sent is the only negative value and
     * approved is the only positive one.
     */
    public static final int UNDER18_REQ_PENDING = 0;
    public static final int UNDER18_REQ_APPROVED = 1;

    /**
     * Not final, so any code can reassign it at run time and every reader sees the latest value;
     * it is also not a compile-time constant, so callers read it at run time.
     */
    public static int Under18_MAX_CONTACT = 4;

    public static final String UNDER14 = "under14";

    public static final int TRIGGER_DISTANCE_IN_DP = 120;

    public static final String MAX_DATE_IN_DATE = "MAX_DATE_IN_DATE";

    /**
     * Pattern yyyy-MM-dd: a four-digit year, a two-digit month (capital MM, since lowercase mm
     * means minutes) and a two-digit day, joined by dashes; the formatter takes the JVM default
     * locale and time zone when it is created.
     */
    public static final SimpleDateFormat SCHEDULE_TOP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static final String BIRTHDAY = "birthday";

    public static final String PHOTO_URL = "Photourl";

    /**
     * This field and USAGE_TRACKER_IMPLEMENTED are boxed, non-final Booleans, so any code may
     * reassign them, and a null stored in either throws NullPointerException wherever it is
     * unboxed in a condition.
     */
    public static Boolean airtimeBalanceImplemented=false;

    public static Boolean USAGE_TRACKER_IMPLEMENTED = true;

    /*Airtime Constraint*/
    /*Valid Country Code*/
    public final static String COUNTRY_CODE = "IT";

    /*Description*/
    public static final String DESCRIPTION_SANDBOX = "This is Sandbox End Point";
    public static final String DESCRIPTION_LIVE = "This is Live End Point";

    public static final String DESCRIPTION_STAGE = "stage2d0068";

    // API Endpoints
    public static final String ITALY_APP_NAME="PayPal Carica";
    /**
     * Reading and writing use the same path, which ends with a slash; the {device_id} placeholder
     * is spelled the same as the device_id key defined below.
     */
    public static final String GET_NOTIFICATION_PREFS = "v1/customer/devices/{device_id}/settings/";
    public static final String SET_NOTIFICATION_PREFS = "v1/customer/devices/{device_id}/settings/";


    public static final String X_PAYPAL_DEVICE_ID = "device_id";


    // API Endpoints
    public static final String GET_TOPUP_DETAILS = "v1/wallet/topups/{id}";
    public static final String CREATE_TOPUP = "v1/wallet/topups";
    /**
     * Same path string as CREATE_TOPUP.
     */
    public static final String GET_ALL_TOPUP_TRANSACTIONS = "v1/wallet/topups";


    public static final String CREATE_TOPUP_REQUEST = "v1/wallet/topup-requests";
    public static final String GET_ALL_SCHEDULE_TOPUP = "v1/wallet/topup-schedules";
    /**
     * Placeholder tokens differ between these paths ({id}, {trans-id}, {request-id},
     * {schedule-id}), so code that fills them in must use the exact token of each path.
     */
    public static final String GET_TOPUP_TRANSACTION = "v1/wallet/topups/{trans-id}";
    public static final String GET_TOPUP_REQUEST = "v1/wallet/topup-requests/{request-id}";
    public static final String GET_ALL_TOPUP_REQUEST = "v1/wallet/topup-requests";
    /**
     * Same path and placeholder as GET_TOPUP_REQUEST.
     */
    public static final String PATCH_TOPUP_REQUEST = "v1/wallet/topup-requests/{request-id}";
    public static final String CREATE_SCHEDULE_TOPUP = "v1/wallet/topup-schedules";
    public static final String GET_SCHEDULE_TOPUP_DETAILS = "v1/wallet/topup-schedules/{id}";
    public static final String UPDATE_SCHEDULE_TOPUP_DETAILS = "v1/wallet/topup-schedules/{schedule-id}";

    public static final String POST_PRODUCT_CATALOGS = "v1/wallet/topups/product-catalogs";
    public static final String TOPUP_TOKEN = "v1/wallet/topups/@me/topup-token";
    public static final String GENERATE_TOKEN = "v1/wallet/topup-users/@me/refer";
    public static final String MAP_TOKEN = "v1/wallet/topup-users/@me/referred";
    public static final String GET_USER_DETAILS = "v1/wallet/topup-users";
    public static final String CREATE_BA = "v1/wallet/topups/create-ba";
    public static final String VERIFY_BA = " v1/wallet/topups/verify-ba";
    public static final String GET_CARRIER_DETAILS = "v1/wallet/topups/carrier-details";
    public static final String FETCH_BRAINTREE_CLIENT_TOKEN = "v1/wallet/topups/fetch-token";
    public static final String CREATE_OTP = "v1/wallet/topup-otps";
    public static final String GET_AIRTIME_BALANCE = "v1/wallet/topups/airtime-balance";
    public static final String GET_FORCE_UPGRADE = "v1/wallet/topups/app-versions";
    /**
     * A full URL with scheme and host, unlike the relative v1 paths around it.
     */
    public static final String GET_FORCE_UPGRADE_NODE = "https://www.payments.example/airtime/app-versions";


    /**SHARED_KEYS: App is migrating from prefs with similar keys on version 5.x. Using a constant which will not
     * * conflict with the existing prefs on version 5.x . So Creating this constant of String
     * Key: SHARED_KEYS
     * Value : version.6.shared.keys
     */
    public static final String SHARED_KEYS = "version.6.shared.keys";

    public static final String FPTI_TRACKING_CHANNEL  = "consapp";

    public static final String ADJUST_TOKEN  = "YOUR_ADJUST_APP_TOKEN";

    /** Adjust event key for a blocked FSO. */
    public static final String FSO_BLOCKED = "fso_blocked";

    /**
     * Exact display names with their own spacing and capitalisation, so an exact comparison has to
     * match them character for character.
     */
    public static final String H3G_TP="Ricarica H3G TP";
    public static final String WIND_TP="WIND Ricarica TP";
    public static final String TIM_RICARICA="Italy TIM Ricarica TP";
    public static final String VODAFONE_TP="Italy Vodafone TP";

    /**
     * Namespaced with a package-style prefix, unlike the plain keys around it.
     */
    public static final String FIRST_TIME_USE_KEY = "com.paypal.android.p2pmobile.FIRST_TIME_USE_KEY";

    /**
     * upgrade_migration_complete and upgrade_complete are separate keys, so setting one does not
     * set the other.
     */
    public static final String UPGRADE_MIGRATION_COMPLETE ="upgrade_migration_complete";
    public static final String UPGRADE_COMPLETE ="upgrade_complete";
    public static final String UPGRADE_REQUIRED ="upgrade_required";


    /**
     * These last seven fields lack static and final, so they are per-instance fields with these
     * starting values rather than class constants.
     */
    boolean USE_DEBUG_URL = true;
    boolean DEFAULT_LINK_CREDIT_CARD = true;
    boolean DEFAULT_APP_RATING_ENABLED = true;

    boolean DEFAULT_MOCK_CONFIG = false;
    boolean DEFAULT_TRAVEL_RULE_THREE_ENABLED = false;
    boolean DEFAULT_ENABLE_REDACTED_LOGS = false;

    int DEFAULT_TRIGGER_POINTS_VALUE = -1;



}
