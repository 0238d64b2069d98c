/*
 * Runs operations built by ServiceOperationBuilder against a LocalService and checks both ends:
 * what the server received (method, query, body, headers) and what reached the listener. mListener
 * stores a success in mResult and a failure in mFailure. run starts an operation and drives the
 * looper until one of them is set, so each test sets its answer before calling run. The last test
 * builds a request without sending it.
 */
package com.paypal.android.foundation.paypalcore.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.LocalService;
import com.paypal.android.foundation.paypalcore.model.DeviceProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOperationTest {
    private LocalService mService;
    /**
     * JUnit makes a new instance for each test method, so both references start empty in every
     * test.
     */
    private final AtomicReference<Object> mResult = new AtomicReference<>();
    private final AtomicReference<FailureMessage> mFailure = new AtomicReference<>();

    private final OperationListener<DeviceProfile> mListener = new OperationListener<DeviceProfile>() {
        @Override
        public void onSuccess(DeviceProfile result) {
            mResult.set(result);
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {
            mFailure.set(failureMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        mService = new LocalService();
        mService.setUpPayPalCore();
    }

    @After
    public void tearDown() {
        mService.stop();
    }

    private void run(Operation<DeviceProfile> operation) throws Exception {
        operation.operate(mListener);
        // The wait ends on either outcome, so a test expecting success still stops waiting when a
        // failure arrives and can assert on it.
        LocalService.runUntil(() -> mResult.get() != null || mFailure.get() != null);
    }

    @Test
    public void builtOperationCallsTheConfiguredServiceWithItsHeadersAndReadsTheResult() throws Exception {
        // The correlation id sits in the metadata and the token in the result; both are checked
        // below.
        mService.answer("/api/v1/mfsconsumer/device", 200,
                "{\"metadata\":{\"correlationId\":\"corr-1\"},\"result\":{\"deviceToken\":\"token-42\"}}");

        Operation<DeviceProfile> operation = new ServiceOperationBuilder<>(HttpRequestMethod.GET, "/v1/mfsconsumer/device", DeviceProfile.class)
                .params(Collections.singletonMap("kind", "phone"))
                .build();
        run(operation);

        assertNull(mFailure.get());
        assertEquals("token-42", ((DeviceProfile) mResult.get()).getDeviceToken());
        // The correlation id is read from the response metadata, here corr-1.
        assertEquals("corr-1", ((ServiceOperation) operation).getCorrelationId());

        LocalService.Request request = mService.requestTo("/api/v1/mfsconsumer/device");
        assertNotNull(request);
        assertEquals("GET", request.method);
        assertEquals("kind=phone", request.query);
        assertEquals("application/json", request.headers.get("accept"));
        // The client metadata id header must carry the risk component's pairing id.
        assertEquals(FoundationPayPalCore.risk().getDysonPairingId(), request.headers.get("paypal-client-metadata-id"));
        // The request id must be exactly 32 lower-case hex characters, that is 128 bits, with
        // nothing else around them.
        assertTrue(request.headers.get("paypal-request-id").matches("[0-9a-f]{32}"));
        // The context header is a JSON object that carries the app guid and the device app id
        // given to the config in LocalService.setUpPayPalCore.
        JSONObject context = new JSONObject(request.headers.get("x-paypal-consumerapp-context"));
        assertEquals("app-guid-1", context.getString("appGuid"));
        assertEquals("device-app-id", context.getString("deviceAppId"));
        // The tracking header reuses the app guid as its visitor id.
        assertEquals("app-guid-1", new JSONObject(request.headers.get("x-paypal-fpti")).getString("tracking_visitor_id"));
    }

    @Test
    public void serviceErrorBecomesTheFailureMessage() throws Exception {
        // A 400 answer with a message object: its code and text must become the failure's error
        // code and message.
        mService.answer("/api/v1/mfsconsumer/device", 400,
                "{\"metadata\":{\"correlationId\":\"corr-2\"},\"message\":{\"code\":\"INVALID_DEVICE\",\"message\":\"Unknown device\"}}");

        run(new ServiceOperationBuilder<>(HttpRequestMethod.POST, "/v1/mfsconsumer/device", DeviceProfile.class)
                .body(new JSONObject().put("deviceId", "d-1"))
                .build());

        assertNull(mResult.get());
        assertNotNull(mFailure.get());
        assertEquals("INVALID_DEVICE", mFailure.get().getErrorCode());
        assertEquals("Unknown device", mFailure.get().getMessage());
        // Compared as the exact serialized string, so key order and spacing count.
        assertEquals("{\"deviceId\":\"d-1\"}", mService.requestTo("/api/v1/mfsconsumer/device").body);
    }

    @Test
    public void operationOverEthernetReachesTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, the connectivity state can be read. The active network is
        // then a connected, available ethernet link with subtype 0, so the operation runs on a
        // network that is neither mobile nor wifi.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        mService.answer("/api/v1/mfsconsumer/device", 200, "{\"metadata\":{},\"result\":{\"deviceToken\":\"token-7\"}}");

        run(new ServiceOperationBuilder<>(HttpRequestMethod.GET, "/v1/mfsconsumer/device", DeviceProfile.class).build());

        assertNull(mFailure.get());
        assertEquals("token-7", ((DeviceProfile) mResult.get()).getDeviceToken());
    }

    @Test
    public void patchWithoutBodyIsBuiltAsPatch() {
        // The cast reaches getDataRequestWithPath. Nothing is sent, so this test needs no answer
        // and no looper.
        ServiceOperation<DeviceProfile> operation = (ServiceOperation<DeviceProfile>)
                new ServiceOperationBuilder<>(HttpRequestMethod.PATCH, "/v1/mfsconsumer/device", DeviceProfile.class).build();

        // Empty header and parameter maps; with no body given, the method must still come out as
        // PATCH.
        DataRequest request = operation.getDataRequestWithPath("/v1/mfsconsumer/device",
                new HashMap<String, String>(), new HashMap<String, String>());

        assertEquals("PATCH", request.getMethod().getVerb());
    }
}
