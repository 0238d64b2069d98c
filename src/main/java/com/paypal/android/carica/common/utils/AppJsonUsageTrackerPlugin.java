/*
 * Base class for usage-tracker plugins whose event metadata is stored in a raw JSON resource.
 * track filters titles by the subclass's prefix. On first use it loads and parses the subclass's
 * JSON into a map from title to UsageData. It then forwards each matching title, with its stored
 * data and the caller's dynamic data, to the shared UsageTracker. Subclasses supply only the
 * resource id and the prefix.
 */
package com.paypal.android.carica.common.utils;

import android.content.Context;

import com.paypal.android.carica.commonFromBase.Constants;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.ResourceUtil;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.paypalcore.trackers.UsageTrackerPlugin;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To plugin json file to load Usage tracking data
 */

public abstract class AppJsonUsageTrackerPlugin
        implements UsageTrackerPlugin {

    private static final String LOG_TAG = AppJsonUsageTrackerPlugin.class.getName();

    private Context mContext;
    /**
     * Lazily filled cache that stays null until the first track call passes the prefix check.
     */
    HashMap<String, UsageData> mUsageDataMap;

    public AppJsonUsageTrackerPlugin(Context context) {
        CommonContracts.requireNonNull(context);
        // Keeps the application context rather than the caller's, so the plugin does not hold on
        // to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Converts JSONObject to HashMap<String, UsageData>
     *
     * @param usageDataJson
     * @return HashMap<String, UsageData>
     */
    private static HashMap<String, UsageData> convertJsonToUsageDataMap(
            JSONObject usageDataJson) {
        CommonContracts.requireNonNull(usageDataJson);
        HashMap<String, UsageData> toReturn = new HashMap<>();
        try {
            Iterator<String> keyIterator = usageDataJson.keys();
            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Each top-level value must itself be a JSON object; any other value throws
                // JSONException, which goes to the catch below.
                JSONObject value = usageDataJson.getJSONObject(key);
                UsageData usageData = new UsageData(value);
                toReturn.put(key, usageData);
            }
        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }
        return toReturn;
    }

    @Override
    public boolean track(final String title, UsageData dynamicData) {
        // When this flag is off, every title is reported as handled without being looked up or
        // sent.
        if (Constants.USAGE_TRACKER_IMPLEMENTED) {
            CommonContracts.requireNonEmptyString(title);
            CommonContracts.requireAny(dynamicData);
            // A title meant for another plugin returns false before any resource is loaded.
            if (!title.startsWith(this.getPluginUniqueKey())) {
                // this would be a valid case when having multiple plugins
                return false;
            }

            // The first accepted call reads and parses the JSON once, and later calls reuse the
            // map.
            if (mUsageDataMap == null) {
                JSONObject usageTrackingJSON = ResourceUtil.getJSONObjectFromRawResource(mContext, getJsonResourceId());
                mUsageDataMap = convertJsonToUsageDataMap(usageTrackingJSON);
            }

            CommonContracts.requireNonNull(mUsageDataMap);

            UsageData data = mUsageDataMap.get(title);
            // A prefix match is not enough: the exact title, e.g. "navigation:mainpage:home", must
            // be a key in the JSON, otherwise false is returned and nothing is sent.
            if (data != null) {
                UsageTracker.getUsageTracker().track(title, data, dynamicData);
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return Resource id for the Usage Tracking data
     */
    protected abstract int getJsonResourceId();

    /**
     * @return Prefix of the titles this plugin tracks
     */
    public abstract String getPluginUniqueKey();
}
