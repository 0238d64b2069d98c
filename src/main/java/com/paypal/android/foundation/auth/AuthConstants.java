package com.paypal.android.foundation.auth;

/**
 * A set of constants for auth-specific objects.
 */
public interface AuthConstants {

    /**
     * The constant KEY_USER_PREVIEW.
     */
    String KEY_USER_PREVIEW = "user_preview";
    /**
     * The constant KEY_RISK_DATA.
     */
    String KEY_RISK_DATA = "riskData";
    /**
     * Key for the available bind scheme.
     */
    String KEY_BIND_SCHEME_AVAILABLE = "bindSchemeAvailable";

    String KEY_BIND_SCHEME_ENROLLED = "bindSchemeEnrolled";

    String KEY_PHONEPASSWORD_LOGIN_CONFIG = "phonePasswordLoginEnabled";

    String VAL_BIND_SCHEME_TPD = "crypto:tpd";
    String VAL_BIND_SCHEME_USERPREVIEW = "crypto:kmli";

    /**
     * AuthDeveloperConfigState stores a boolean under this key in its own preferences. Changing
     * the string loses any stored value.
     */
    String KEY_NO_USERTOTKEN_PERSIST_EXP_CHECK = "noUserTokenPersistenceAndExpiryCheck";
}
