package com.paypal.android.foundation.presentation.instrumentation;

/**
 * Flow-type values sent with login tracking events, naming what the login was for.
 */
public enum FPTILoginFlowTypes {
    AUTH_INAPP("auth_inapp"),
    FUTURE_PAYMENT("future_payment"),
    SINGLE_PAYMENT_NATIVE("single_payment_native"),
    SINGLE_PAYMENT_NATIVE_CHECKOUT("single_payment_native_checkout"),
    SINGLE_PAYMENT_WEB("single_payment_web");

    private final String value;

    FPTILoginFlowTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
