package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point to what service requests carry about the app and the device: headers() for the
 * request headers, params() for the app and device information that log-in and device binding
 * send in their bodies.
 */
public class FoundationServiceRequestHelper {
    private static final FoundationServiceRequestHeaders sHeaders = new FoundationServiceRequestHeaders();
    private static final RequestParams sParams = new RequestParams();

    public static FoundationServiceRequestHeaders headers() {
        return sHeaders;
    }

    public static RequestParams params() {
        return sParams;
    }

    /**
     * The app and device information as JSON strings, built from the current state on each call.
     */
    public static class RequestParams {
        private static final DebugLogger L = DebugLogger.getLogger(RequestParams.class);

        RequestParams() {
        }

        public String getAppInfoParameterValue() {
            JSONObject appInfo = new JSONObject();
            try {
                FoundationServiceConfig config = FoundationPayPalCore.serviceConfig();
                appInfo.put("device_app_id", config.getDeviceAppId());
                appInfo.put("app_guid", config.getAppGuid());
                appInfo.put("app_id", config.getAppId());
                appInfo.put("app_name", FoundationCore.appInfo().getName());
                appInfo.put("app_version", FoundationCore.appInfo().getVersion());
                appInfo.put("client_platform", "Android");
            } catch (JSONException e) {
                L.logException(DebugLogger.LogLevel.ERROR, e);
            }
            return appInfo.toString();
        }

        public String getDeviceInfoParameterValue() {
            JSONObject deviceInfo = new JSONObject();
            try {
                FoundationCore.DeviceInfo device = FoundationCore.deviceInfo();
                deviceInfo.put("device_identifier", device.getId());
                deviceInfo.put("device_os", device.getOs());
                deviceInfo.put("device_os_version", device.getOsVersion());
                deviceInfo.put("device_model", device.getModel());
                deviceInfo.put("device_country_code", device.getCountryCode());
                deviceInfo.put("is_device_simulator", device.isSimulator());
            } catch (JSONException e) {
                L.logException(DebugLogger.LogLevel.ERROR, e);
            }
            return deviceInfo.toString();
        }
    }
}
