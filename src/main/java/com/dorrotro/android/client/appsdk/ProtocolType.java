package com.dorrotro.android.client.appsdk;

/**
 * FIDO protocols a client SDK instance can speak.
 */
public enum ProtocolType {
    OSTP,
    UAF
}
