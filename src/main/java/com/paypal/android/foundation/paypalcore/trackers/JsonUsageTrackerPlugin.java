package com.paypal.android.foundation.paypalcore.trackers;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base implementation for {@link UsageTrackerPlugin}. Provides basic ability to retrieve key and value pairs from
 * JSON resource.
 */
public abstract class JsonUsageTrackerPlugin implements UsageTrackerPlugin {
    private HashMap<String, UsageData> mUsageDataMap;

    /**
     * Main constructor.
     * @param context Application context.
     */
    public JsonUsageTrackerPlugin(Context context) {
        CommonContracts.requireNonNull(context);
        // getJsonResourceId() runs here, before any subclass field is initialized, so overrides
        // must return a constant that does not read instance state.
        mUsageDataMap = convertJsonToUsageDataMap(ResourceUtil.getJSONObjectFromRawResource(context, getJsonResourceId()));
    }

    /**
     * Retrieves resource ID value.
     * @return JSON resource ID value.
     */
    protected abstract int getJsonResourceId();

    /**
     * Populates map with supplied JSON resource.
     * @param usageDataJson Source JSONObject.
     * @return UsageData Map containing key and value pairs.
     */
    private HashMap<String, UsageData> convertJsonToUsageDataMap(JSONObject usageDataJson) {
        CommonContracts.requireNonNull(usageDataJson);
        HashMap<String, UsageData> usageDataMap = new HashMap<>();
        try {
            Iterator<String> keysIterator = usageDataJson.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // Every top-level value must itself be a JSON object. The first non-object value
                // throws and ends the loop for all remaining keys.
                JSONObject value = usageDataJson.getJSONObject(key);
                usageDataMap.put(key, new UsageData(value));
            }
        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }

        return usageDataMap;
    }

    /**
     * Track an event with key. If the key is known to this plugin, its base event data is passed together with the
     * supplied data to {@link UsageTracker#track(String, UsageData, UsageData)}.
     * @param key Key identifying tracking event data.
     * @param usageData raw Usage data to fill in with event data.
     * @return A boolean value indicating whether an event has been tracked or not.
     */
    @Override
    public final boolean track(String key, UsageData usageData) {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireAny(usageData);
        // Returning false for an unknown key lets UsageTracker.trackWithKey go on to the next
        // registered plugin.
        if (!mUsageDataMap.containsKey(key)) return false;
        UsageData baseData = mUsageDataMap.get(key);
        // baseData is the stored map entry itself, not a copy.
        UsageTracker.getUsageTracker().track(key, baseData, usageData);
        return true;
    }
}
