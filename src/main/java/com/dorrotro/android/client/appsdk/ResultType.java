/*
 * Status values for FidoOut.fidoStatus; one local client maps numeric codes to them by ordinal, so
 * their order matters.
 */
package com.dorrotro.android.client.appsdk;

public enum ResultType {
    SUCCESS,
    FAILURE,
    CANCELED,
    NO_MATCH,
    INCORRECT_ORIGIN,
    NOT_INSTALLED,
    NOT_COMPATIBLE,
    APP_NOT_FOUND,
    UPDATE,
    TRANSACTION_ERROR,
    TSI_ERROR,
    WAIT_USER_ACTION,
    INSECURE_TRANSPORT,
    PROTOCOL_ERROR,
    USER_LOCKOUT
}
