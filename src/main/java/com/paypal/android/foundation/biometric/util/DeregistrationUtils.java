package com.paypal.android.foundation.biometric.util;

import com.dorrotro.android.client.appsdk.jsonapi.Device;
import com.dorrotro.android.client.appsdk.jsonapi.Message;
import com.google.gson.GsonBuilder;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the deregistration messages run on the device without a server request: FIDO UAF
 * "Dereg" messages for one AAID/KeyID pair or for all pairs (empty AAID), and the OSTP delete of
 * all registrations.
 */
public class DeregistrationUtils {
    private static final DebugLogger L = DebugLogger.getLogger(DeregistrationUtils.class);

    private static final String UAF_OP_DEREG = "Dereg";
    private static final String OSTP_PROTOCOL = "OSTP";
    private static final String OSTP_VERSION = "1.0";

    /**
     * UAF deregistration of one registration, addressed to this app's facets.
     */
    public static String getLocalUnbindUAFMsg(String aaid, String keyId) {
        CommonContracts.requireNonNull(aaid);
        CommonContracts.requireNonNull(keyId);
        return createUafDeregMessage(aaid, keyId, FoundationBiometric.getInstance().getFidoManifestUrl());
    }

    /**
     * UAF deregistration of every registration of this app (empty AAID and KeyID).
     */
    public static String getLocalBlanketUnbindUAFMsg() {
        return createUafDeregMessage("", "", FoundationBiometric.getInstance().getFidoManifestUrl());
    }

    /**
     * The deregistration message reported to the server's FIDO unbind for one registration.
     */
    public static String generateDeregistrationUafResponse(String aaid, String keyId) {
        CommonContracts.requireNonNull(aaid);
        CommonContracts.requireNonNull(keyId);
        return createUafDeregMessage(aaid, keyId, null);
    }

    /**
     * OSTP request that deletes every registration on the device.
     */
    public static String getLocalUnbindAllOstpMsg() {
        Message message = new Message();
        message.version = OSTP_VERSION;
        message.operation = Message.OperationID.DELETE_REG.name();
        message.protocol = OSTP_PROTOCOL;
        message.device = new Device();
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(message);
    }

    private static String createUafDeregMessage(String aaid, String keyId, String appId) {
        try {
            JSONObject upv = new JSONObject();
            upv.put("major", 1);
            upv.put("minor", 0);

            JSONObject header = new JSONObject();
            header.put("upv", upv);
            header.put("op", UAF_OP_DEREG);
            if (appId != null) {
                header.put("appID", appId);
            }

            JSONObject authenticator = new JSONObject();
            authenticator.put("aaid", aaid);
            authenticator.put("keyID", keyId);

            JSONObject dereg = new JSONObject();
            dereg.put("header", header);
            dereg.put("authenticators", new JSONArray().put(authenticator));

            return new JSONArray().put(dereg).toString();
        } catch (JSONException e) {
            L.error("failed to build UAF dereg message: %s", e.getMessage());
            return null;
        }
    }
}
