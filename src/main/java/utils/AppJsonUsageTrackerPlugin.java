package utils;

import android.content.Context;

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
 * Usage Tracker Plugin driven by JSON configuration.
 */
public abstract class AppJsonUsageTrackerPlugin implements UsageTrackerPlugin {
    private static final String LOG_TAG = AppJsonUsageTrackerPlugin.class.getName();

    private Context mContext;

    /**
     * Helper method for reading and converting resource JSON into {@link UsageData} objects.
     *
     * @param jsonObject A {@link JSONObject} of structured UsageData JSON objects.
     *
     * @return A {@link HashMap} containing the resulting mappings of {@link UsageData} objects keyed by their string name.
     * Never returns {@code null}.
     */
    private static HashMap<String, UsageData> convertJsonToUsageDataMap(JSONObject jsonObject) {
        // Every top-level value must be a JSON object; any other value throws JSONException and
        // reaches requireShouldNeverReachHere.
        CommonContracts.requireNonNull(jsonObject);

        HashMap<String, UsageData> usageDataMap = new HashMap<String, UsageData>();

        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                JSONObject requestDataSection = jsonObject.getJSONObject(key);
                UsageData usageData = new UsageData(requestDataSection);
                usageDataMap.put(key, usageData);
            }
        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }

        return usageDataMap;
    }

    /**
     * Null until the first event that passes the prefix check; then loaded once and reused.
     */
    HashMap<String, UsageData> mUsageDataMap;

    public AppJsonUsageTrackerPlugin(Context context) {
        CommonContracts.requireNonNull(context);

        // The application context is kept, so the plugin does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean track(String usageName, UsageData usageData) {
        CommonContracts.requireNonEmptyString(usageName);
        CommonContracts.requireAny(usageData);

        // Check if the plugin can handle the request.
        if (!usageName.startsWith(getPluginUniqueKey())) {
            // The prefix check runs before loading, so other plugins' events never trigger a read
            // of the resource.
            return false;
        }

        // Lazy load definitions.
        if (mUsageDataMap == null) {
            JSONObject jsonDefinition = ResourceUtil.getJSONObjectFromRawResource(mContext, getJsonResourceId());
            mUsageDataMap = convertJsonToUsageDataMap(jsonDefinition);
        }
        CommonContracts.requireNonNull(mUsageDataMap);

        // A name with the right prefix but no JSON entry is rejected, and the tracker receives
        // nothing.
        UsageData baseUsageData = mUsageDataMap.get(usageName);
        if (baseUsageData != null) {
            // Both the configured base data and the per-call data are passed to the tracker.
            UsageTracker.getUsageTracker().track(usageName, baseUsageData, usageData);

            return true;
        } else {
            // We cannot find the key and its data.
            return false;
        }
    }

    /**
     * Raw resource holding the event definitions keyed by event name.
     */
    abstract protected int getJsonResourceId();
    /**
     * Prefix that all event names handled by this plugin must start with.
     */
    abstract public String getPluginUniqueKey();
}
