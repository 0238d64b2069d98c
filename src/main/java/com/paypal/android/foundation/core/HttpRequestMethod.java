package com.paypal.android.foundation.core;

/**
 * The HTTP methods a service operation can use.
 */
public enum HttpRequestMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
