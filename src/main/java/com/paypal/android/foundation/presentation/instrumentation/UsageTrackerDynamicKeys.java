/*
 * Names the string keys that TrackerUtil places into UsageData, each constant carrying the exact
 * key text returned by getValue(), so ATTEMPTS gives "atmpt".
 */
package com.paypal.android.foundation.presentation.instrumentation;

/**
 * List the usage tracker keys 
 */

public enum UsageTrackerDynamicKeys {
    GOAL("goal"),
    FLOW_TYPE("flowType"),
    TRAFFIC_SOURCE("tsrce"),
    ERROR_CODE("errorCode"),
    ATTEMPTS("atmpt"),
    ERROR_MESSAGE("errorMessage"),
    TOKEN("token"),
    TARGET_CLIENT_ID("targetClientId"),
    IS_FP_ELIGIBLE("is_fpelg"),
    CLIENT_CPT("clientCpt"),
    TOTAL_BY_TYPE("tbytp"),
    HAS_PRIMARY("hasprim"),
    TOTAL_CONFIRMED_BY_TYPE("conbyty"),
    PRIMARY_CONFIRMED("pcbyty"),
    DEVICE_CONFIRMED("isdevc"),
    PIN_ESTABLISHED("ispinc"),
    GEO_COUNTRY("geoCountry"),
    XE("experiments"),
    XT("treatments"),
    BIOMETRIC_EXTERNAL_CLIENT_NAME("biometricExternalClientName"),
    BIOMETRIC_PROTOCOL("biometricProtocol"),
    BIOMETRIC_NUMBER_OF_REGISTRATIONS("numberOfRegistrations"),
    //Device Confirm
    DEVICE_CONFIRM_PHONE_PREFILLED("phonePrefilled"),
    SECURITY_CCT_PACKAGE("chromecustomtabpackage"),
    TPD_DOCUMENT_ID("document_id"),
    TPD_WEB_DOCUMENT_ID("web_document_id");

    String value;

    UsageTrackerDynamicKeys(String s) {
        value = s;
    }

    /**
     * Callers pass this text, not the constant name, to UsageData.put, so renaming a constant
     * leaves the event key unchanged while editing the string changes it.
     */
    public String getValue() {
        return value;
    }
}
