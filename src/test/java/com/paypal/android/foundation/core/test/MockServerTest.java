/*
 * Writes two body files to Storage, loads a path-to-method-to-responses map into LocalMockServer
 * through MockFileLoader, and checks that getMockResponse returns the listed responses in turn and
 * wraps around. Core is set up first so Storage can write the files the entries name.
 */
package com.paypal.android.foundation.core.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.Storage;
import com.paypal.android.foundation.core.data.DataResponse;
import com.paypal.android.foundation.core.data.DelayableDataResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's mock layer: mock data read by MockFileLoader answers requests by path and method,
 * cycling through the responses given for them, with bodies read from the files they name.
 */
@RunWith(RobolectricTestRunner.class)
public class MockServerTest {

    @Test
    public void mockDataAnswersByPathAndMethodInTurn() throws Exception {
        // Set up before Storage writes the body files the mock entries refer to.
        FoundationCore.setup(RuntimeEnvironment.getApplication());
        Storage.writeStringToFile("mock_wallet_ok.json", "{\"ok\":true}");
        Storage.writeStringToFile("mock_wallet_error.json", "{\"ok\":false}");
        LocalMockServer server = new LocalMockServer();

        // The first status code is a number and the second a string; both come out as integers.
        // Only the first entry has a delay.
        MockFileLoader.loadMockData(new JSONObject("{\"/v1/wallet\":{\"GET\":["
                + "{\"responseCode\":200,\"responseBodyJsonFile\":\"mock_wallet_ok.json\",\"responseDelayMS\":5},"
                + "{\"responseCode\":\"503\",\"responseBodyJsonFile\":\"mock_wallet_error.json\"}]}}"), null, server);

        DataResponse first = server.getMockResponse("/v1/wallet", "GET");
        assertEquals(200, first.getStatusCode());
        assertEquals("{\"ok\":true}", first.getResponseString());
        // An entry with responseDelayMS comes back as a DelayableDataResponse carrying that delay,
        // here 5.
        assertTrue(first instanceof DelayableDataResponse);
        assertEquals(5, ((DelayableDataResponse) first).getDelay());

        DataResponse second = server.getMockResponse("/v1/wallet", "GET");
        assertEquals(503, second.getStatusCode());
        assertEquals("{\"ok\":false}", second.getResponseString());

        // With two entries, calls go 200, 503 and then back to 200.
        assertEquals(200, server.getMockResponse("/v1/wallet", "GET").getStatusCode());
        // A known path with an unlisted method, or an unlisted path, gives null.
        assertNull(server.getMockResponse("/v1/wallet", "POST"));
        assertNull(server.getMockResponse("/v1/other", "GET"));
    }
}
