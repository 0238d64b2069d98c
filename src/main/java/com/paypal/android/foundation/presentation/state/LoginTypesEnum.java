package com.paypal.android.foundation.presentation.state;

/**
 * The ways a remembered user can log in; picks the options a login screen offers.
 */
public enum LoginTypesEnum {
    EMAIL_PASSWORD_LOGIN_TYPE,
    PHONE_PASSWORD_LOGIN_TYPE,
    PIN_LOGIN_TYPE,
    FINGERPRINT_LOGIN_TYPE
}
