/*
 * Holds usage-tracking keys, each with a non-empty tag string. publish sends a key's tag and its
 * usage data to the shared usage tracker, and the first publish from any constant first registers
 * a service plugin. A static map links HTTP response codes 429 and 403 to their failure keys, so a
 * caller can check a code and then fetch its key.
 */
package com.paypal.android.foundation.paypalcore.tracking;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.HashMap;

public enum PaypalCoreUsageTrackerKeys {

    FOUNDATION_SERVICE_FAILURE_429("foundation:service:failure:429"),
    FOUNDATION_SERVICE_FAILURE_403("foundation:service:failure:403"),
    SECURITY_SNET_CONNECT("security:sngapi:connect"),
    SECURITY_SNET_CONNECT_SUCCESS("security:sngapi:connect:success"),
    SECURITY_SNET_CONNECT_FAIL("security:sngapi:connect:failure"),
    SECURITY_SNET_ATTEST_SUCCESS("security:sngapi:atst:success"),
    SECURITY_SNET_ATTEST_FAIL("security:sngapi:atst:failure");

    /**
     * Shared by every constant and set once the first publish has registered the plugin, so later
     * publishes skip registration.
     */
    private static boolean trackerPlugInitialize = false;
    /**
     * Only codes added in the static block below are tracked; any other code has no key.
     */
    private static HashMap<Integer, PaypalCoreUsageTrackerKeys> allowedTrackingForResponseCodes = new HashMap<>();


    static {
        allowedTrackingForResponseCodes.put(429, FOUNDATION_SERVICE_FAILURE_429);
        allowedTrackingForResponseCodes.put(403, FOUNDATION_SERVICE_FAILURE_403);
    }

    String value;

    PaypalCoreUsageTrackerKeys(final String value) {
        // Every tag must be non-empty; this check runs for each constant when the enum class is
        // initialized.
        CommonContracts.requireNonEmptyString(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void publish(final UsageData usageData) {

        // The plugin is registered before tracking so it is already in place for the first event;
        // the flag is set only after registerPlugin returns.
        if (!trackerPlugInitialize) {
            UsageTracker.getUsageTracker().registerPlugin(new ServiceUsageTrackerPlugin(FoundationCore.appContext()));
            trackerPlugInitialize = true;
        }

        UsageData usageDataToPublish = null;
        if (usageData == null) {
            // Publish an empty usage data when none is given.
            usageDataToPublish = new UsageData();
        } else {
            usageDataToPublish = usageData;
        }

        CommonContracts.ensureNonEmptyString(getValue());
        UsageTracker.getUsageTracker().trackWithKey(getValue(), usageDataToPublish);
    }

    /**
     * Publishes with UsageData set to null
     */
    public void publish() {
        publish(null);
    }

    /**
     * For example, 429 returns true and 500 returns false.
     */
    public static boolean isAllowedTrackingForThisReponseCode(int responseCode) {
        if (allowedTrackingForResponseCodes.containsKey(responseCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for codes not in the map, such as 404, so callers must handle a missing key.
     */
    public static PaypalCoreUsageTrackerKeys getTrackingTagValueForErrorCode(int responseCode) {
        if (isAllowedTrackingForThisReponseCode(responseCode)) {
            return allowedTrackingForResponseCodes.get(responseCode);
        }
        return null;
    }
}
