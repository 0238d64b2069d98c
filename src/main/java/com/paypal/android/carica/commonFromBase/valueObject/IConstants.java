/*
 * Gathers shared compile-time constants in one interface: base addresses with their descriptions,
 * redirect targets, app identifiers, error-code strings, integer request codes, default switches,
 * and keys for storage and events. Every field declared in an interface is implicitly public,
 * static and final, including the two stage entries written without modifiers. Each one is a
 * primitive or String set by a constant expression, so the compiler copies its value into every
 * class that reads it. A changed value therefore only reaches classes that are recompiled.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

public interface IConstants {

    /**
     * Because this is a constant true, an if statement testing it is settled at compile time and
     * javac may omit the unreachable branch. Switching the flag means editing this value and
     * rebuilding every reader.
     */
    public static final boolean USE_DEBUG_URL = true;

    // API Keys
    public static final String AUTHORIZATION_ID = "YOUR_AUTHORIZATION_ID";
    /**
     * Ends with a space, so appending a token right after it gives the standard Bearer header form
     * with exactly one space between the scheme and the token.
     */
    public static final String TOKEN_PREFIX = "Bearer ";

    //BASE_URI Constants
    public static final String DESCRIPTION_LIVE = "This is Live End Point";
    public static final String DESCRIPTION_SANDBOX = "This is Sandbox End Point";
    public static final String BASE_URI_LIVE = "https://api-m.paypal.com";
    public static final String BASE_URI_SANDBOX = "https://api.sandbox.paypal.com";

    /**
     * Has no modifiers, yet is still public, static and final like the constants declared with
     * them.
     */
    String BASE_URI_STAGE = "https://stage-server.example";
    String DESCRIPTION_STAGE = "stage2d0068";

    //APP Redirection Flags
    public static final String APP_AUTH_PACKAGE_VERSION_5 = "com.paypal.mos.authenticator";
    public static final String APP_APPLICATION_ID_VERSION_5 = "com.paypal.android.p2pmobile";
    public static final String INSTRUMENT_TYPE_PHONE = "PHONE";

    public static final String REDIRECT_URI_LIVE = "https://www.paypal.com";
    public static final String REDIRECT_URI_SANDBOX = "http://authenticator.test.paypal.com/response.jsp";
    /**
     * Unlike the other redirect values, this is not a web address but the out-of-band value
     * defined for OAuth 2.0, under which no browser redirect target is used.
     */
    public static final String REDIRECT_URI_STAGE = "urn:ietf:wg:oauth:2.0:oob";
    public static final String REDIRECT_URI_MOCK = "http://authenticator.paypal.com/response.jsp";

    /**
     * This is text, not a number. Appended to a whole-number string it shifts the digits two
     * places, so "25" becomes "2500".
     */
    public static final String TOPUP_AMOUNT_SUFFIX = "00";

    /**
     * The T and Z are quoted, so a formatter writes them as literal letters and does not parse Z
     * as an offset. The formatter's own time zone therefore decides the clock values. SSS always
     * gives three millisecond digits.
     */
    public static final String ONBOARDING_DATE_TEMPLATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    //ERROR MESSAGES
    public static final String ERROR_MESSAGE_VALIDATION_ERROR = "INTERNAL_VALIDATION_ERROR";
    public static final String ERROR_MESSAGE_INVALID_USER = "INVALID_USER";
    public static final String ERROR_MESSAGE_TIME_OUT = "TIME_OUT";
    public static final String ERROR_MESSAGE_INTERNAL_SERVICE_EXCEPTION = "INTERNAL_SERVICE_EXCEPTION";
    public static final String ERROR_MESSAGE_AUTHORIZATION_EXCEPTION = "AUTHORIZATION_EXCEPTION";
    public static final String ERROR_MESSAGE_OPERATOR_ERROR = "OPERATOR_ERROR";
    public static final String ERROR_MESSAGE_PARTNER_SERVER_ERROR = "PARTNER_SERVER_ERROR";
    public static final String ERROR_MESSAGE_PARTNER_TIME_OUT = "PARTNER_TIME_OUT";
    public static final String ERROR_MESSAGE_DUPLICATE_REQUEST = "DUPLICATE_REQUEST";
    public static final String ERROR_MESSAGE_INVALID_REQUEST_DATA = "INVALID_REQUEST_DATA";

    public static final String ERROR_NAME_AUTHORIZATION_EXCEPTION = "AUTHORIZATION_EXCEPTION";
    public static final String ERROR_NAME_VALIDATION_ERROR = "VALIDATION_ERROR";
    public static final String ERROR_NAME_INTERNAL_SERVICE_EXCEPTION = "INTERNAL_SERVICE_EXCEPTION";
    public static final String ERROR_NAME_PARTNER_SYSTEM_ERROR = "PARTNER_SYSTEM_ERROR";


    public static final String ERROR_MESSAGE_AUTHENTICATE_ERROR = "AUTHENTICATE_ERROR";
    public static final String ERROR_MESSAGE_NOCONNECT_ERROR = "NOCONNECT_ERROR";
    public static final String ERROR_MESSAGE_LIMIT_ERROR = "LIMIT_ERROR";
    public static final String ERROR_MESSAGE_INCORRECT_TOPUP_SCOPE="INCORRECT_TOPUP_SCOPE";
    public static final String ERROR_MESSAGE_BRAINTREE_ERROR = "BRAINTREE_ERROR";
    public static final String ERROR_NAME_DATA_PERSISTENT_EXCEPTION = "DATA_PERSISTENT_EXCEPTION";
    public static final String ERROR_NAME_SECURITY_CONTEXT_EXCEPTION = "SECURITY_CONTEXT_EXCEPTION";
    public static final String ERROR_NAME_TOPUP_USER_EXCEPTION = "TOPUP_USER_EXCEPTION";
    public static final String ERROR_MESSAGE_FORMAT_ERROR = "FORMAT_ERROR";
    public static final String ERROR_MESSAGE_REQUIRE_FRESH_ONBOARDING = "REQUIRE_FRESH_ONBOARDING";
    public static final String ERROR_MESSAGE_APP_ONBOARDNG_NOT_DONE = "APP_ONBOARDNG_NOT_DONE";
    public static final String ERROR_MESSAGE_ACCOUNT_NOT_FOUND = "ACCOUNT_NOT_FOUND";
    public static final String ERROR_MESSAGE_ACCOUNT_NOT_ACTIVE = "ACCOUNT_NOT_ACTIVE";
    public static final String ERROR_MESSAGE_CUSTOMER_NOT_EXIST = "CUSTOMER_NOT_EXIST";
    public static final String ERROR_MESSAGE_INVALID_AMOUNT = "INVALID_AMOUNT";
    public static final String ERROR_MESSAGE_BA_REVOKED = "BA_REVOKED";
    public static final String ERROR_MESSAGE_EXPIRED = "EXPIRED";
    public static final String ERROR_MESSAGE_INVALID_REQUESTER = "INVALID_REQUESTER";
    public static final String ERROR_MESSAGE_INVALID_APPROVER = "INVALID_APPROVER";
    public static final String ERROR_MESSAGE_TOPUP_USER_EXCEPTION = "TOPUP_USER_EXCEPTION";
    public static final String ERROR_MESSAGE_TRANSACTION_NOT_FOUND = "TRANSACTION_NOT_FOUND";
    public static final String ERROR_MESSAGE_DATA_PERSISTENT_EXCEPTION = "DATA_PERSISTENT_EXCEPTION";
    public static final String ERROR_MESSAGE_INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String ERROR_MESSAGE_PROVIDER_UNKNOWN = "PROVIDER_UNKNOWN";
    public static final String ERROR_MESSAGE_NUMBER_UNKNOWN = "NUMBER_UNKNOWN";
    public static final String ERROR_MESSAGE_INVALID_OPERATION = "INVALID_OPERATION";
    public static final String ERROR_MESSAGE_SECURITY_CONTEXT_EXCEPTION = "SECURITY_CONTEXT_EXCEPTION";
    /**
     * Unlike its neighbours, this value repeats the whole constant name, including the
     * ERROR_MESSAGE_ prefix, so any text match must use that full string.
     */
    public static final String ERROR_MESSAGE_REQUEST_TO_UNDER_AGE_USER = "ERROR_MESSAGE_REQUEST_TO_UNDER_AGE_USER";



    public static final String CLIENT_ID_MOCK = "112233445566778899";


    /*
    Navigation tiles endpoints.
     */
    public static final String NAVIGATION_TILES_BASE_ENDPOINT = "http://navigation-mock.example";
    /**
     * The path begins with a slash and the base endpoint has none at its end, so plain
     * concatenation of the two yields exactly one separator.
     */
    public static final String NAVIGATION_TILES_ENDPOINT = "/v1/mfsconsumer/wallet/venice/home";

    /**
     * The three value constants share this op, path and from, so the status changes built from
     * them differ only in the target status string.
     */
    public static final String TopupRequestStatusVO_op = "replace";
    public static final String TopupRequestStatusVO_path = "status";
    public static final String TopupRequestStatusVO_from = "INITIATED";
    public static final String TopupRequestStatusVO_value_remind = "REMIND";
    public static final String TopupRequestStatusVO_value_rejected = "REJECTED";
    public static final String TopupRequestStatusVO_value_cancelled = "CANCELLED";
    /**
     * On Android a dp value becomes pixels by multiplying by the display density. For example, at
     * a density of 2.0, 120 dp is 240 px.
     */
    public static final int TRIGGER_DISTANCE_IN_DP = 120;


    /**
     * The ten request codes from 3000 to 3009 are all distinct, with 3004 declared out of order
     * below. Any code that tells flows apart by these values needs them to stay unique.
     */
    public static final int BILLING_AGREEMENT_REQUEST = 3000;
    public static final int BILLING_AGREEMENT_REQUEST_FROM_TOPUP = 3001;
    public static final int BILLING_AGREEMENT_REQUEST_FROM_ERROR_FLOW = 3002;
    public static final int BILLING_AGREEMENT_REQUEST_FROM_REQUEST_TOPUP = 3003;

    public static final int ADD_CARD_FROM_TOPUP = 3005;
    public static final int ADD_CARD_FROM_REQUEST_TOPUP = 3006;
    public static final int ADD_CARD_FROM_BILLING_AGREEMENT = 3007;

    public static final int PP_ONBOARDING_REQUEST = 3004;

    public static final int OTP_VERIFICATION_REQUEST_FROM_TOPUP = 3008;
    public static final int OTP_VERIFICATION_REQUEST_FROM_REQUEST_TOPUP = 3009;

    public static final String BRAINTREE_ENDPOINT_LIVE = "https://sample-merchant.example";
    public static final String BRAINTREE_ENDPOINT_SANDBOX = "https://braintree-demo.herokuapp.com";

    /**
     * Of these defaults, three switches start false and two start true, while the trigger-points
     * default is negative.
     */
    public static final boolean DEFAULT_ENABLE_REDACTED_LOGS = false;
    public static final boolean DEFAULT_LINK_CREDIT_CARD = true;
    public static final boolean DEFAULT_APP_RATING_ENABLED = true;
    public static final boolean DEFAULT_TRAVEL_RULE_THREE_ENABLED = false;
    public static final boolean DEFAULT_MOCK_CONFIG = false;
    public static final int DEFAULT_TRIGGER_POINTS_VALUE = -1;

    public static final String SHOW_NFC_TILE = "show_nfc_tile";


    public static final String IP_ADDRESS = "ip_addrs";
    public static final String INVALID_COUNTRY_CODE = "XX";
    public static final String INVALID_LOCALE = "XXX";
    public static final String AUTH_SUCCESS_OBSERVER_KEY = "AUTH_SUCCESS_OBSERVER_KEY";
    public static final String SWITCH_USER_OBSERVER_KEY = "SWITCH_USER_OBSERVER_KEY";
    public static final String EXTERNALCUSTOMER_ID = "";
    public static final String LOGOUT_EVENT_KEY = "LOGOUT_EVENT_KEY";
    /**
     * Unlike the other keys here, this one carries a package-style prefix, which keeps it apart
     * from any same-named key in a shared store.
     */
    public static final String FIRST_TIME_USE_KEY = "com.paypal.android.p2pmobile.FIRST_TIME_USE_KEY";
    public static final String FPTI_TRACKING_CHANNEL = "consapp";

    /**
     * Version 6 Key
     */
    public static final String SHARED_KEYS = "version.6.shared.keys";
    /**
     * These strings act as keys themselves, so renaming a value means anything already stored or
     * sent under the old text no longer matches. Three are lower case, while UPGRADE_HANDLED and
     * GO_HOME are upper case.
     */
    public static final String UPGRADE_REQUIRED = "upgrade_required";
    public static final String UPGRADE_MIGRATION_COMPLETE = "upgrade_migration_complete";
    public static final String UPGRADE_COMPLETE = "upgrade_complete";
    public static final String UPGRADE_HANDLED = "UPGRADE_HANDLED";
    public static final String GO_HOME = "GO_HOME";


}
