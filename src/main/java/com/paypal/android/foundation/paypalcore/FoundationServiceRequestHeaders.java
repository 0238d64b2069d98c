package com.paypal.android.foundation.paypalcore;

import android.util.Base64;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the headers every service call carries: the consumer app context, the usage tracking
 * (FPTI) context and the client id authorization. Values are read from the service config each
 * time, so a replaced config takes effect on the next request.
 */
public class FoundationServiceRequestHeaders {
    private static final DebugLogger L = DebugLogger.getLogger(FoundationServiceRequestHeaders.class);

    public static final String HEADER_CONSUMER_APP_CONTEXT = "X-PayPal-ConsumerApp-Context";
    public static final String HEADER_FPTI = "X-PAYPAL-FPTI";
    public static final String HEADER_X_FPTI = "X-FPTI";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_NONCE = "X-PAYPAL-NONCE";
    public static final String HEADER_SIGNATURE = "X-PAYPAL-SIGNATURE";

    /**
     * Adds its own entries to the consumer app context, for example the risk visitor id or the
     * visit id of the logged-in user.
     */
    public interface ContextDelegate {
        HashMap<String, Object> getContextHeaderData();
    }

    private final List<ContextDelegate> mDelegates = new ArrayList<>();

    FoundationServiceRequestHeaders() {
    }

    public synchronized void registerDelegate(ContextDelegate delegate) {
        CommonContracts.requireNonNull(delegate);
        if (!mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public Map<String, String> getPayPalConsumerAppContextHeader() {
        return getPayPalConsumerAppContextHeader(null);
    }

    /**
     * One header whose value is a JSON object: the app's ids from the service config, what each
     * registered delegate adds (a null value leaves its key out), and the flow type and subtype
     * when a flow context is given.
     */
    public Map<String, String> getPayPalConsumerAppContextHeader(ServiceOperation.FlowContextProvider flowContextProvider) {
        JSONObject context = new JSONObject();
        try {
            FoundationServiceConfig config = FoundationPayPalCore.serviceConfig();
            context.put("deviceAppId", config.getDeviceAppId());
            context.put("appGuid", config.getAppGuid());

            List<ContextDelegate> delegates;
            synchronized (this) {
                delegates = new ArrayList<>(mDelegates);
            }
            for (ContextDelegate delegate : delegates) {
                HashMap<String, Object> data = delegate.getContextHeaderData();
                if (data != null) {
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        if (entry.getValue() != null) {
                            context.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }

            if (flowContextProvider != null) {
                context.put("flowType", flowContextProvider.getType());
                context.put("flowSubType", flowContextProvider.getSubType());
            }
        } catch (JSONException e) {
            L.logException(DebugLogger.LogLevel.ERROR, e);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONSUMER_APP_CONTEXT, context.toString());
        return headers;
    }

    /**
     * The usage tracking visitor (the app guid) and visit (the tracking session), so the server's
     * events join the app's own.
     */
    public Map<String, String> getPayPalFPTIHeader() {
        JSONObject fpti = new JSONObject();
        try {
            fpti.put("tracking_visitor_id", FoundationPayPalCore.serviceConfig().getAppGuid());
            fpti.put("tracking_visit_id", UsageTrackingSession.getUsageTrackingSession().getCurrentSessionId());
        } catch (JSONException e) {
            L.logException(DebugLogger.LogLevel.ERROR, e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_FPTI, fpti.toString());
        return headers;
    }

    /**
     * The header that tells the server the user opted out of staying logged in. Sent only when the
     * service config asks for it (shouldSendKmliOptOutFPTIHeader); empty otherwise.
     */
    public Map<String, String> getXFptiHeader() {
        Map<String, String> headers = new HashMap<>();
        if (FoundationPayPalCore.serviceConfig().shouldSendKmliOptOutFPTIHeader()) {
            JSONObject fpti = new JSONObject();
            try {
                fpti.put("kmli_opt_out", "true");
                fpti.put("tracking_visit_id", UsageTrackingSession.getUsageTrackingSession().getCurrentSessionId());
            } catch (JSONException e) {
                L.logException(DebugLogger.LogLevel.ERROR, e);
            }
            headers.put(HEADER_X_FPTI, fpti.toString());
        }
        return headers;
    }

    public Map<String, String> getProxyClientIdAuthorizationHeader() {
        return basicAuthorizationHeader(FoundationPayPalCore.serviceConfig().getProxyClientId());
    }

    public Map<String, String> getFirstPartyClientIdAuthorizationHeader() {
        return basicAuthorizationHeader(FoundationPayPalCore.serviceConfig().getFirstPartyClientId());
    }

    /**
     * The first-party client authorization, with the nonce and, when there is one, the device's
     * signature over it.
     */
    public Map<String, String> getFirstPartyClientIdAuthorizationHeader(String signature, String nonce) {
        CommonContracts.requireAny(signature);
        CommonContracts.requireNonEmptyString(nonce);
        Map<String, String> headers = getFirstPartyClientIdAuthorizationHeader();
        headers.put(HEADER_NONCE, nonce);
        if (signature != null) {
            headers.put(HEADER_SIGNATURE, signature);
        }
        return headers;
    }

    /**
     * HTTP Basic with the client id as the user and no secret: "Basic " + base64("id:").
     */
    private static Map<String, String> basicAuthorizationHeader(String clientId) {
        CommonContracts.requireNonEmptyString(clientId);
        String credentials = Base64.encodeToString((clientId + ":").getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_AUTHORIZATION, "Basic " + credentials);
        return headers;
    }
}
