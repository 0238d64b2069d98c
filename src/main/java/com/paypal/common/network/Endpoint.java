package com.paypal.common.network;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base URI and client credentials of the top-up service for one {@link Environment}.
 */
public class Endpoint {

    private static final String BASE_URI_LIVE = "https://api-m.paypal.com";
    private static final String BASE_URI_STAGE = "https://www.stage-server.example:12326";
    private static final String CLIENT_ID_LIVE = "AirtimeCaricaAndroidLive";
    private static final String CLIENT_SECRET_LIVE = "AirtimeCaricaAndroidLiveSecret";
    private static final String CLIENT_ID_STAGE = "AirtimeCaricaAndroidStage";
    private static final String CLIENT_SECRET_STAGE = "AirtimeCaricaAndroidStageSecret";

    private static Endpoint sInstance;

    private final Environment mEnvironment;
    private String mBaseUri;

    public Endpoint(Environment environment) {
        mEnvironment = environment;
        mBaseUri = environment == Environment.STAGE ? BASE_URI_STAGE : BASE_URI_LIVE;
    }

    /**
     * The shared endpoint of the environment; a call with another environment replaces it.
     */
    public static synchronized Endpoint getsInstance(Environment environment) {
        if (sInstance == null || sInstance.mEnvironment != environment) {
            sInstance = new Endpoint(environment);
        }
        return sInstance;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Without a trailing slash.
     */
    public String getBaseUri() {
        return mBaseUri;
    }

    public void setBaseUri(String baseUri) {
        mBaseUri = baseUri;
    }

    /**
     * "clientId:secret" in Base64, for a Basic Authorization header.
     */
    public String getClientIdBaseEncoded() {
        String credentials = mEnvironment == Environment.STAGE
                ? CLIENT_ID_STAGE + ":" + CLIENT_SECRET_STAGE
                : CLIENT_ID_LIVE + ":" + CLIENT_SECRET_LIVE;
        return Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
