package com.paypal.android.foundation.paypalcore.tracking;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;

/**
 * Tracking of the service layer's own events.
 */
public class PaypalCoreTrackingUtil {
    private static final DebugLogger L = DebugLogger.getLogger(PaypalCoreTrackingUtil.class);

    /**
     * Publishes a failed service call when its HTTP status is one PaypalCoreUsageTrackerKeys
     * tracks (429 and 403), with the correlation id and the URL called. A failure that never got
     * a response, or any other status, is not tracked.
     */
    public static void trackServiceFailure(DataTransaction transaction, String correlationId, String url) {
        CommonContracts.requireNonNull(transaction);
        CommonContracts.requireAny(correlationId);
        CommonContracts.requireAny(url);

        if (transaction.getResponse() == null) {
            return;
        }
        int statusCode = transaction.getResponse().getStatusCode();
        PaypalCoreUsageTrackerKeys key = PaypalCoreUsageTrackerKeys.getTrackingTagValueForErrorCode(statusCode);
        if (key == null) {
            return;
        }

        UsageData usageData = new UsageData();
        usageData.put(PaypalCoreUsageTrackerDynamicKeys.CORRELATION_ID.getValue(), correlationId == null ? "" : correlationId);
        usageData.put(PaypalCoreUsageTrackerDynamicKeys.URL.getValue(), url == null ? "" : url);
        L.debug("tracking service failure %s for %s", statusCode, url);
        key.publish(usageData);
    }
}
