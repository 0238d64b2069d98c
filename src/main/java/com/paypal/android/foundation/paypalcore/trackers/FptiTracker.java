/*
 * Sends each usage entry as its own JSON POST. publish appends to an in-memory queue under a
 * static lock, and because the threshold is 1, every publish ends in a flush. flush takes a copy
 * of the queue and clears it under the lock. Unless network data is disabled, it passes the copy
 * to the shared thread pool, which builds and queues one request per entry; the listener gets the
 * same copy on the calling thread. Responses are only logged.
 */
package com.paypal.android.foundation.paypalcore.trackers;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataListener;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Utility class for interacting with FPTI (retrieve information from usage entry and convert it to json payload)
 */
class FptiTracker extends BaseFptiTracker {
    private static final DebugLogger debugLogger = DebugLogger.getLogger(FptiTracker.class);
    private static final int USAGE_TRACKER_FLUSH_THRESHOLD = 1;
    /**
     * Static, so every FptiTracker instance synchronizes on the same lock.
     */
    private static final Object s_lock = new Object();
    private final List<UsageData> mTrackingQueue = new ArrayList<>();

    void sendAnalyticsDataToServer(final List<UsageData> usageDataList) {
        // requestDictionary runs on the pool thread, so the time fields and session id reflect
        // when the entry is sent, not when it was published.
        FoundationCore.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (UsageData usageData : usageDataList) {
                    sendAnalyticsDictToServer(usageData);
                }
            }
        });
    }

    private void sendAnalyticsDictToServer(UsageData usageData) {
        HashMap<String, String> headers = new HashMap<>();
        setDefaultHeaders(headers);
        String baseUrl = FoundationPayPalCore.serviceConfig().getBaseUrl();
        CommonContracts.ensureNonEmptyString(baseUrl);
        // Any base URL containing "stage" is replaced with the dev URL; otherwise the configured
        // one is kept.
        baseUrl = baseUrl.toLowerCase().contains("stage")
                ? FPTI_DEV_URL
                : baseUrl;
        // Gives "<base>/v1/tracking/events", one request per entry.
        String fptiRequestUrl = String.format("%s/%s", baseUrl, TRACKING_REQUEST_PATH);
        final DataRequest jsonRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(),
                fptiRequestUrl,
                headers,
                new JSONObject(requestDictionary(usageData)));
        DataTransceiver.getInstance().queueJsonRequest(jsonRequest, new DataListener() {
            @Override
            public void onSuccess(DataTransaction dataTransaction) {
                debugLogger.debug("jsonDictionary: %s", dataTransaction.getJson());
            }

            @Override
            public void onFailure(DataTransaction dataTransaction) {
                debugLogger.debug("failure sending fpti data");
            }
        });
    }

    @Override
    @Deprecated
    int getTrackerQueueCount() {
        // Read without the lock, so the count can be stale under concurrent publishes.
        return mTrackingQueue.size();
    }

    @Override
    void publish(UsageData usageData) {
        boolean shouldFlush;
        synchronized (s_lock) {
            mTrackingQueue.add(usageData);
            // With a threshold of 1 this is true after every add.
            shouldFlush = mTrackingQueue.size() >= USAGE_TRACKER_FLUSH_THRESHOLD;
        }
        if (shouldFlush) {
            flush();
        }
    }

    @Override
    void flush() {
        List<UsageData> trackingQueue;
        synchronized (s_lock) {
            // Copying lets the send happen outside the lock, and publishes that arrive meanwhile
            // go into the freshly cleared queue.
            trackingQueue = new ArrayList<>(mTrackingQueue);
            mTrackingQueue.clear();
        }
        // An empty snapshot, such as a second flush with nothing new, sends nothing and does not
        // call the listener.
        if (trackingQueue.isEmpty()) {
            return;
        }
        if (!isDisableNetworkData()) {
            sendAnalyticsDataToServer(trackingQueue);
        }
        // The listener is notified even when the network send was skipped.
        if (getListener() != null) {
            getListener().track(trackingQueue);
        }
    }

    @Override
    @Deprecated
    int getUsageTrackerFlushThreshhold() {
        return USAGE_TRACKER_FLUSH_THRESHOLD;
    }
}
