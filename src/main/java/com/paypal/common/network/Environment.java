package com.paypal.common.network;

/**
 * The server environments the top-up client can talk to.
 */
public enum Environment {
    LIVE,
    STAGE
}
