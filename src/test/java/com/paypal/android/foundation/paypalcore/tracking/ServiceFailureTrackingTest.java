/*
 * Checks that a failed service call is both reported to the listener and posted as a tracking
 * event to the same LocalService. The test answers one path with 429, runs a GET on it, waits for
 * the tracking endpoint to be called, then reads the event from the recorded request body.
 */
package com.paypal.android.foundation.paypalcore.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.LocalService;
import com.paypal.android.foundation.paypalcore.model.DeviceProfile;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperationBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceFailureTrackingTest {
    private LocalService mService;

    @Before
    public void setUp() throws Exception {
        mService = new LocalService();
        mService.setUpPayPalCore();
    }

    @After
    public void tearDown() {
        mService.stop();
    }

    /**
     * A throttled (429) call is tracked: the tracker plugin maps the key to its event and fills in
     * the correlation id and URL, and the event goes to the tracking endpoint of the same service.
     */
    @Test
    public void throttledServiceCallIsTrackedWithItsMappedEvent() throws Exception {
        // Only the limits path is answered; the tracking endpoint gets LocalService's default 200
        // reply.
        mService.answer("/api/v1/mfsconsumer/limits", 429,
                "{\"metadata\":{\"correlationId\":\"corr-429\"},\"message\":{\"code\":\"RATE_LIMITED\"}}");
        final AtomicReference<FailureMessage> failure = new AtomicReference<>();

        new ServiceOperationBuilder<>(HttpRequestMethod.GET, "/v1/mfsconsumer/limits", DeviceProfile.class)
                .build()
                .operate(new OperationListener<DeviceProfile>() {
                    @Override
                    public void onSuccess(DeviceProfile result) {
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        failure.set(failureMessage);
                    }
                });
        // The wait ends on the tracking request, since the event is what the test inspects; the
        // listener's failure is read after that.
        LocalService.runUntil(() -> mService.requestTo("/api/v1/tracking/events") != null);

        assertEquals("RATE_LIMITED", failure.get().getErrorCode());
        LocalService.Request tracking = mService.requestTo("/api/v1/tracking/events");
        assertNotNull(tracking);
        // The event sits under events.event_params in the posted JSON.
        JSONObject event = new JSONObject(tracking.body).getJSONObject("events").getJSONObject("event_params");
        assertEquals("foundation:service:failure:429", event.getString("page"));
        assertEquals("corr-429", event.getString("corrid"));
        // The URL is the full one: the base URL with its /api suffix, followed by the operation
        // path.
        assertEquals(mService.baseUrl() + "/v1/mfsconsumer/limits", event.getString("erpg"));
        assertEquals("foundation:service:failure:429", event.getString("eventName"));
    }
}
