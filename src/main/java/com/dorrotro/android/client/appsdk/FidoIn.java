package com.dorrotro.android.client.appsdk;

import android.app.Activity;

import java.util.Map;

/**
 * Request handed to IAppSDK.process.
 */
public class FidoIn {

    public String fidoRequest;
    public String requestParams;
    public boolean checkPolicyOnly;
    public boolean deferredCommit;
    public String origin;
    public String serverURL;
    public Map<String, String> channelBindings;
    /**
     * UAFIntentType name; set for the UAF protocol only.
     */
    public String uafIntent;
    /**
     * Activity to start a remote UAF client from; the application context is used when null.
     */
    public Activity callerActivity;
}
