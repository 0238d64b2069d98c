/*
 * Fetches a device key and a device verifier from the server and stores them for later secure
 * communication. requestSecureCommunicationChannel creates an operation that holds the push
 * notification token and starts it asynchronously. The request carries the proxy client id header,
 * a JSON content type and a JSON body with encoded device info, app info and risk data. On success
 * the listener checks both returned values and persists them in DeviceState; on failure nothing is
 * stored.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.SecureDeviceKeyResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation that obtains the data required to talk securely with our servers
 */
class SecureDeviceKeyRetrieveOperation extends ServiceOperation<SecureDeviceKeyResult>
{
    /**
     * May be null, in which case the body reports push notifications as "disabled".
     */
    private String mDeviceTokenForPushNotification;

    protected SecureDeviceKeyRetrieveOperation(final String deviceTokenForPushNotification) {
        super(SecureDeviceKeyResult.class);

        mDeviceTokenForPushNotification = deviceTokenForPushNotification;
    }

    @Override
    protected String getEndpoint() {
        return String.format("/v1/mfsauth/proxy-auth/secure-devicekey");
    }

    @Override
    protected void updateHeaders(final Map<String, String> headers) {
        // Authorization uses the proxy client id header, not a user token, and the body is
        // declared as JSON.
        headers.putAll(FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader());
        DataRequest.addApplicationJsonContentTypeInHeader(headers);
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        // The params map is not used; the body comes entirely from getRequestBody.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    private JSONObject getRequestBody() {
        HashMap<String, String> map = new HashMap<>();
        // Each body value is passed through DataUtils.encodeString and stored as a string entry,
        // not as a nested JSON object.
        map.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));
        String appInfo = FoundationServiceRequestHelper.params().getAppInfoParameterValue();
        JSONObject appInfoJson = null;
        // App info is parsed as JSON so the push notification id can be added to it. An empty
        // value, or one that fails to parse, leaves appInfoJson null and the body without an
        // appInfo entry.
        if (!TextUtils.isEmpty(appInfo)) {
            try {
                appInfoJson = new JSONObject(appInfo);
                // For example, a null token gives push_notification_id "disabled", and a token
                // "t1" gives "t1".
                appInfoJson.put("push_notification_id", (mDeviceTokenForPushNotification == null) ? "disabled" : mDeviceTokenForPushNotification);
            } catch (JSONException e) {
                // appInfoJson stays null only if the app info could not be parsed
            }
        }

        if(appInfoJson != null){
            map.put("appInfo", DataUtils.encodeString(appInfoJson.toString()));
        }
        else{
            CommonContracts.ensureShouldNeverReachHere();
        }

        // Risk data is the device info JSON of the current risk result, added only when present.
        // Unlike setRiskDataInParams, no bind scheme keys are added here.
        JSONObject deviceInfoJson = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        if(deviceInfoJson != null) {
            map.put("riskData", DataUtils.encodeString(deviceInfoJson.toString()));
        }
        else{
            CommonContracts.ensureShouldNeverReachHere();
        }
        CommonContracts.requireNonNull(map);
        // The body comes from a string map, so it has at most three keys: deviceInfo, appInfo and
        // riskData.
        return new JSONObject(map);
    }

    protected static void requestSecureCommunicationChannel(final String deviceTokenForPushNotification) {
        // Returns at once; the result arrives later through the listener.
        retrieveSecureDeviceCommunicationChannelData(deviceTokenForPushNotification);
    }

    private static void retrieveSecureDeviceCommunicationChannelData(final String deviceTokenForPushNotification) {
        SecureDeviceKeyRetrieveOperation secureDeviceKeyRetrieveOperation
                = new SecureDeviceKeyRetrieveOperation(deviceTokenForPushNotification);

        // Complete the asynchronous call with a listener
        secureDeviceKeyRetrieveOperation.operate(new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                SecureDeviceKeyResult serviceResult = (SecureDeviceKeyResult) result;
                String deviceKey = serviceResult.getDeviceKey();
                String deviceVerifier = serviceResult.getDeviceVerifier();

                // Both values are checked as non-empty before they are persisted together.
                CommonContracts.requireNonEmptyString(deviceKey);
                CommonContracts.requireNonEmptyString(deviceVerifier);

                DeviceState.getInstance().persistSecureCommunicationData(deviceKey, deviceVerifier);
            }

            // A failure stores nothing, so any key and verifier persisted earlier stay as they
            // were.
            @Override
            public void onFailure(FailureMessage failureMessage) {
            }
        });
    }
}
