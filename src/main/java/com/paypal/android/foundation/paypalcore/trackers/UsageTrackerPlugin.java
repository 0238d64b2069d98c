package com.paypal.android.foundation.paypalcore.trackers;

/**
 * Turns a tracking key into an event. UsageTracker.trackWithKey asks its plugins in turn until one
 * knows the key.
 */
public interface UsageTrackerPlugin {
    /**
     * @param key  the tracking key
     * @param data dynamic values for the event's placeholders, may be null
     * @return true when this plugin knows the key and has tracked it
     */
    boolean track(String key, UsageData data);
}
