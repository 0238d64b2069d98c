package com.paypal.android.foundation.paypalcore.trackers;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.paypalcore.PayPalCoreConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This manages usage tracking using Tracker instances.
 */
public class UsageTracker implements BaseFptiTracker.FptiTrackerListener {
    /**
     * Temporary key that carries the event key through placeholder substitution. It is removed
     * before publishing, and data must never use it as a real key.
     */
    static final String INTERNAL_EVENT_NAME = "__InternalEventName__";
    static final String kUsageTrackerIdentifierEventName = "eventName";

    static final String APP_NAME_REPLACEMENT_PATTERN = "<appName>";

    private static final String DEFAULT_APP_NAME = "consapp";
    /**
     * Matches one placeholder without nested brackets. For example, "<appName>.<page>" yields the
     * groups "appName" and "page".
     */
    private static final String placeholderPatternString = "<([^<>]+)>";

    interface UsageTrackerDelegate {
        void track(List<UsageData> usageDataList);
    }

    /**
     * Created eagerly when the class loads, so PayPalCoreConfig and the application context must
     * be ready before UsageTracker is first referenced.
     */
    private static final UsageTracker sUsageTracker = new UsageTracker();

    private UsageTrackerDelegate mDelegate; // receives the tracked usage data lists.
    private String mAppName = DEFAULT_APP_NAME;

    private final BaseFptiTracker mFPTITracker;
    private String mTestFile;

    private List<UsageTrackerPlugin> mPlugins = new ArrayList<>();
    private Pattern mPlaceholderPattern = Pattern.compile(placeholderPatternString);


    /**
     * Get the shared usage tracker instance.
     * @return Instance pointing to Usage tracker.
     */
    public static UsageTracker getUsageTracker() {
        return sUsageTracker;
    }

    @Deprecated
    public static int getUsageTrackerFlushThreshhold(){
        return sUsageTracker.mFPTITracker.getUsageTrackerFlushThreshhold();
    }
    /**
     * Configure app name substituted for the app name placeholder in event data. An empty name falls back to the
     * default app name.
     * @param appName App name parameter passed to servers.
     */
    public void setAppName(String appName) {
        mAppName = TextUtils.isEmpty(appName) ? DEFAULT_APP_NAME : appName;
    }

    /**
     * Configure channel for usage tracker.
     * @param channel A string representation of the channel.
     */
    public void setSiteChannel(String channel) {
        mFPTITracker.setSiteChannel(channel);
    }

    /**
     * Set version of sdk to be used here.
     * @param version usage version to be set.
     */
    public void setSiteVersion(String version) {
        mFPTITracker.setSiteVersion(version);
    }

    /**
     * Set a file name which can be used to write logged events to. This log file can be used to validate
     * the logging.
     *
     * Any existing file with the given name is deleted.
     * @param testFile The filename for the file where tracked events are written to.
     */
    public void setTestFile(String testFile) {
        // Clears output left by an earlier run before the name is kept.
        FoundationCore.appContext().deleteFile(testFile);
        mTestFile = testFile;
        mFPTITracker.setListener(mDelegate == null && mTestFile == null ? null : this);
    }

    /**
     * Set channel type used when publishing.
     * @param channel Channel type to be set.
     */
    @Deprecated
    public void setChannel(String channel) {
        mFPTITracker.setChannel(channel);
    }

    /**
     * Set flag indicating if staging or production environment is supposed to be used when logging.
     * @param use Flag value. {@code true} means staging environment is used.
     */
    @Deprecated
    public void setUseStageTrackingUrl(boolean use) {
        mFPTITracker.setUseStageUrl(use);
    }

    /**
     * @return a string representation of the test file to which tracked event names are written.
     */
    public String getTestFile() {
        return mTestFile;
    }

    UsageTracker() {
        // createFptiTracker() is package-visible and runs from the constructor, so an override
        // runs before the overriding subclass's fields are set.
        mFPTITracker = createFptiTracker();
    }

    BaseFptiTracker createFptiTracker() {
        return PayPalCoreConfig.getInstance().fptiUseLogger() ? new FptiTracker2(FoundationCore.appContext())
                : new FptiTracker();
    }

    /**
     * Get current queue count.
     * @return size of current queue.
     */
    @Deprecated
    public int getTrackerQueueCount() {
        return mFPTITracker.getTrackerQueueCount();
    }

    /**
     * Set flag disabling network data in the underlying tracker.
     * @param disable Flag indicating if network data is disabled.
     */
    public void setDisableNetworkData(boolean disable) {
        mFPTITracker.setDisableNetworkData(disable);
    }

    /**
     * Set delegate for this tracker.
     * @param delegate Delegate to be set for this tracker.
     */
    public void setDelegate(UsageTrackerDelegate delegate) {
        mDelegate = delegate;

        // This instance is the tracker's listener only while a delegate or a test file is set.
        // track(List) forwards both to the test file and to the delegate.
        mFPTITracker.setListener(mDelegate == null && mTestFile == null ? null : this);
    }

    // Listener callback of the FPTI tracker; forwards the data to the test file and the delegate.
    @Override
    public void track(final List<UsageData> usageDataList) {
        if (mTestFile != null)
            LocalFileTracker.writeAnalyticsDataToFile(usageDataList, mTestFile);

        if (mDelegate != null) {
            mDelegate.track(usageDataList);
        }
    }

    /**
     * Register usage tracker plugin to be eventually used when tracking events.
     * @param plugin Plugin to be used during tracking.
     */
    public synchronized void registerPlugin(UsageTrackerPlugin plugin) {
        CommonContracts.requireNonNull(plugin);
        // Duplicate registrations are ignored, and plugins are tried in registration order.
        if (!mPlugins.contains(plugin)) mPlugins.add(plugin);
    }

    /**
     * Unregister plugin previously registered with {@link UsageTracker}.
     * @param plugin Plugin to be unregistered.
     */
    public synchronized void unregisterPlugin(UsageTrackerPlugin plugin) {
        CommonContracts.requireNonNull(plugin);
        if (mPlugins.contains(plugin)) mPlugins.remove(plugin);
    }

    /**
     * Tracks an event identified by key. The plug-ins registered to the tracker will be looped until one does its
     * job processing the event.
     * @param key Key associated with event that needs to be tracked.
     */
    public void trackWithKey(String key) {
        trackWithKey(key, null);
    }

    /**
     * Tracks an event identified by key. The plug-ins registered to the tracked will be looped until one does its
     * job processing the event.
     * @param key Key associated with event that needs to be tracked.
     * @param data Additional data to be substituted in base event data.
     */
    public synchronized void trackWithKey(String key, UsageData data) {
        CommonContracts.requireNonNull(key);
        CommonContracts.requireAny(data);
        boolean ok = false;
        // The first plugin that returns true handles the event, and later plugins are not asked.
        // Being synchronized keeps the list from changing during the loop.
        for (UsageTrackerPlugin p : mPlugins) {
            ok = p.track(key, data);
            if (ok) break;
        }
        // A key that no plugin knows breaks the contract.
        DesignByContract.ensure(ok, "Event tracked by key " + key + " with no applicable plugin");
    }

    /**
     * Track event usage with specific data supplied.
     * @param eventKey Event identified by key that needs to be tracked.
     * @param defaultData Default data that identifies event.
     * @param dynamicParams Dynamic data passed to tracker.
     */
    public void track(String eventKey, UsageData defaultData, UsageData dynamicParams) {
        CommonContracts.requireNonEmptyString(eventKey);
        CommonContracts.requireNonNull(defaultData);
        CommonContracts.requireAny(dynamicParams);
        UsageData edata;
        String ename;
        if (dynamicParams != null) {
            // data has placeholders in it to be replaced with value from dynamicParams. Also
            // we need a place to store the key (like ABC.DEF) so we create a copy and add a new
            // object with a unique key to hold the real event key.
            edata = replaceAppName(defaultData);
            // replaceAppName() returns its argument unchanged when it has nothing to replace. The
            // copy keeps the put, setValue and remove calls below from touching defaultData, which
            // may be a plugin's shared base data.
            if (edata == defaultData) {
                edata = new UsageData(defaultData);
            }

            // remember the eventKey using a unique key in the map.
            edata.put(INTERNAL_EVENT_NAME, eventKey);

            // replace the placeholders found in the usage data with dynamic parameters passed by the caller.
            edata = composeDynamicParameters(edata, dynamicParams);

            // the internal name should be used as the real eventKey.
            ename = (String) (edata.get(INTERNAL_EVENT_NAME));
            
            // do not send the internal key to the server.
            edata.remove(INTERNAL_EVENT_NAME);

            // all the annotation placeholders are supposed to be replaced. If we have any remaining
            // then it's an error.
            verifyNoDynamicParameters(ename);
        } else {
            // No copy is made here when there is no "<appName>", so the event name added in
            // track(String, UsageData) lands in defaultData itself. Other placeholders stay
            // unreplaced on this path.
            edata = replaceAppName(defaultData);
            ename = eventKey;
        }

        track(ename, edata);
    }

    /**
     This composes the dynamic parameters which are
     the values replaced for place holders in event name and/or data.
     This is essentially the composition pattern.
     @param data Map of event data whose values may contain placeholders.
     @param dynamicParams Dynamic parameters keyed by their names to be used when composing values.
     @return Full composite data map containing dynamic values.
     */
    private UsageData composeDynamicParameters(UsageData data, UsageData dynamicParams) {
        CommonContracts.requireNonNull(data);
        CommonContracts.requireNonNull(dynamicParams);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Every value must be a String, or this cast throws.
            String value = (String) entry.getValue();
            Matcher m = mPlaceholderPattern.matcher(value);
            // The matcher scans the original value while value is rewritten. replace() substitutes
            // every occurrence at once, so "<a>-<a>" with a=1 becomes "1-1" on the first match.
            // Placeholders introduced by a substituted value are not expanded.
            while (m.find()) {
                String paramName = m.group(1);
                // Each placeholder name must be present in dynamicParams, and its value must be a
                // String.
                DesignByContract.ensure(dynamicParams.containsKey(paramName), "missing dynamic parameter in event data: "
                        + paramName);
                String replacedValue = (String) dynamicParams.get(paramName);
                value = value.replace("<" + paramName + ">", replacedValue);
            }
            // Changing a value during entrySet iteration is not a structural change to the
            // HashMap, so the iteration stays valid.
            entry.setValue(value);
        }
        return data;
    }

    private static void verifyNoDynamicParameters(String value) {
        DesignByContract.ensure(!value.contains("<"), "Unassigned dynamic parameter in data " + value);
    }

    // The UsageData object is copied if replacement of app name is
    // necessary.
    private UsageData replaceAppName(UsageData data) {
        CommonContracts.ensureNonNull(data);

        boolean hasAppName = false;
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String value = (String) entry.getValue();
            // Only the exact text "<appName>" counts.
            if (value.contains(APP_NAME_REPLACEMENT_PATTERN)) {
                hasAppName = true;
                break;
            }
        }

        if (!hasAppName)
            return data;

        // The callers tell whether a replacement happened by comparing identity, so a new instance
        // must be returned only in that case.
        UsageData editedData = new UsageData(data);

        for (Map.Entry<String, Object> entry : editedData.entrySet()) {
            String value = (String) entry.getValue();
            if (value.contains(APP_NAME_REPLACEMENT_PATTERN))
                value = value.replace(APP_NAME_REPLACEMENT_PATTERN, mAppName);

            entry.setValue(value);
        }

        return editedData;
    }

    
    /**
     * Track event with the given category as event name and the link stored as "link" in the event data.
     * For example: UsageTracker.getUsageTracker().trackEventWithLink("button", "click")
     *
     * @param category category name of the event
     * @param usageLinkName link stored in the event data
     * @deprecated Specify ICpatalog event key when publish (see trackWithKey() or trackWithKey(eventKey, data)
     */
    @Deprecated
    public void trackEventWithLink(final String category, final String usageLinkName) {
        CommonContracts.requireNonNull(category);
        CommonContracts.requireNonNull(usageLinkName);
        // Double-brace initialization creates an anonymous UsageData subclass.
        UsageData usageData = new UsageData() {
            {
                put("link", usageLinkName);
            }
        };
        usageData.put("legacyUsageData", "");
        track(category, usageData);
    }

    /**
     * Track event with the given category as event name and the supplied event data.
     *
     * @param category category name of the event
     * @param measuringUsageData you can specify event data.
     * @deprecated Specify ICpatalog event key when publish (see trackWithKey() or trackWithKey(eventKey, data)
     */
    @Deprecated
    public void trackEventWithUsageData(final String category, final UsageData measuringUsageData) {
        CommonContracts.requireNonNull(category);
        CommonContracts.requireAny(measuringUsageData);
        UsageData usageData = measuringUsageData;
        if (measuringUsageData == null) {
            usageData = new UsageData();
        }

        // This adds to the caller's own object when one is given, and track() then adds the event
        // name to it.
        usageData.put("legacyUsageData", "");
        track(category, usageData);
    }

    /**
     * Track event based on usage key and data.
     *
     * @param key            usage key
     * @param usageData data to use in bookkeeping
     */
    private void track(final String key, final UsageData usageData) {
        CommonContracts.requireNonNull(key);
        CommonContracts.requireNonNull(usageData);
        // This overwrites any existing "eventName". LocalFileTracker writes this key's value to
        // the test file.
        usageData.put(kUsageTrackerIdentifierEventName, key);
        // The session's last impression time is updated before the data is published.
        mFPTITracker.getUsageTrackingSession().setLastImpressionTimeInEpochMilliSeconds(System.currentTimeMillis());
        mFPTITracker.publish(usageData);
    }



    /** @exclude */
    public void flush(){
        mFPTITracker.flush();
    }

    /**
     * Return current Fpti session id for usage tracker
     * @return session id
     */
    public String getCurrentSessionId(){
        return mFPTITracker.getCurrentSessionId();
    }
}
