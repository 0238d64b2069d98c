/*
 * Builds the request body that both tracker subclasses send. requestDictionary gathers time, app
 * version, device and account fields into a flat string map. It then adds either legacy or
 * new-style event fields, depending on whether the usage entry holds the legacyUsageData key.
 * Finally it wraps the map under events.event_params next to an actor made of the app guid and a
 * session id. Subclasses supply publish and flush and decide when and how the result is sent. They
 * share the site channel, site version, listener and network-disable flag held here, and
 * setDefaultHeaders fills the HTTP headers both senders use.
 */
package com.paypal.android.foundation.paypalcore.trackers;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.UsageTrackingSession;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility class for interacting with FPTI (retrieve information from usage entry and convert it to json payload)
 */
abstract class BaseFptiTracker {

    /**
     * The batch path is used by FptiTracker2 for many events in one body; the single path is used
     * by FptiTracker for one event per POST.
     */
    static final String TRACKING_REQUEST_BATCH_PATH = "v1/tracking/batch/events";
    static final String TRACKING_REQUEST_PATH = "v1/tracking/events";
    /**
     * Replaces the configured base URL whenever that URL contains "stage", compared in lower case.
     */
    static final String FPTI_DEV_URL = "https://tracking-qa.analytics.example:12436";
    static final String FPTI_PRODUCTION_URL = "api.analytics.example";

    /**
     * Keys with the New prefix are read from new-style usage entries and also end up as output
     * keys, because addNonLegacyParameters copies every entry field under its own name.
     */
    static final String kFPTIVar_NewPageName = "page";
    static final String kFPTIVar_NewPageGroupName = "pgrp";
    static final String kFPTIVar_NewPageLink = "pglk";
    static final String kFPTIVar_NewPageLinkName = "pgln";
    static final String kFPTIVar_NewEvent = "e";
    static final String kFPTIVar_NewLink = "link";
    static final String kFPTIVar_NewPros = "pros";
    static final String kFPTIVar_NewEventClick = "cl";
    static final String kFPTIVar_NewEventImpression = "im";
    /**
     * An entry that holds this key is sent through addLegacyParameters, whatever the key's value
     * is.
     */
    static final String kUsageTrackerLegacyKey = "legacyUsageData";
    static final String kUsageTrackerIdentifierEventType = "eventType";
    static final String kUsageTrackerIdentifierEventName = "eventName";
    static final String kUsageTrackerIdentifierPageLink = "link";
    static final String kUsageTrackerIdentifierGoal = "goal";
    static final String kUsageTrackerIdentifierFlowType = "fltp";
    static final String kUsageTrackerIdentifierError = "error";
    static final String kUsageTrackerIdentifierPageName = "pageName";
    static final String kUsageTrackerIdentifierPageGroup = "pageGroup";
    static final String EVENTS = "events";
    static final String EVENT_PARAMS = "event_params";
    /**
     * Output keys written into event_params; later puts under the same key overwrite earlier ones
     * in requestDictionary's order.
     */
    private static final String kFPTIVar_LinkName = "link";
    private static final String kFPTIVar_PageName = "page";
    private static final String kFPTIVar_PageGroupName = "pgrp";
    private static final String kFPTIVar_SiteVersion = "sv";
    private static final String kFPTIVar_SiteChannel = "ch";
    private static final String kFPTIVar_Wifi = "wifi";
    private static final String FPTI_VAR_GOOGLEPLAYSERVICESVERSION = "gpsv";
    private static final String kFPTIVar_UserAgent = "ua";
    private static final String kFPTIVar_Event = "e";
    private static final String kFPTIVar_EncryptedFlowToken = "fltk";
    private static final String kFPTIVar_EncryptedCustomerId = "cust";
    private static final String kFPTIVar_TransactionId = "trid";
    private static final String kFPTIVar_RosetaLanguage = "rsta";
    private static final String kFPTIVar_AccountCountry = "cnac";
    private static final String kFPTIVar_MobileAppVersion = "mapv";
    private static final String kFPTIVar_MobileOperatingSystemWithVersion = "mosv";
    private static final String kFPTIVar_MobileDeviceModel = "mdvs";
    private static final String kFPTIVar_MobileCarrier = "mcar";
    /**
     * Defaults used by addStaticParametersAndFormat when no site version or site channel has been
     * set (null).
     */
    private static final String kFPTIVal_SiteVersion = "mobile";
    private static final String kFPTIVal_SiteChannel = "consappandroid";
    private static final String kFPTIVar_DeviceId = "device_id";
    private static final String kFPTIVar_EpochTime = "t";
    private static final String kFPTIVar_DeviceTimestamp = "dvts";
    private static final String kFPTIVar_GMTTimeZone = "g";
    private static final String kFPTIVar_PayCodeId = "PCID";
    private static final String kFPTIVar_ErrorCode = "eccd";
    private static final String kFPTIVar_ErrorMessage = "erpg";
    private static final String kFPTIVar_Goal = "goal";
    private static final String kFPTIVar_FlowType = "fltp";
    /**
     * Appended to the legacy page group to form the legacy page name.
     */
    private static final String kAnalyticsVersion = "Android::";
    /**
     * Joins page group or page name with the link for click events; click validation rejects this
     * character inside pgrp and page, so the only separator in a joined value is the one added
     * here.
     */
    private static final char CLICK_EVENT_LINK_SEPARATOR = '|';
    /**
     * Captured once at construction and reused for every request's session id.
     */
    private final UsageTrackingSession mUsageTrackingSession;
    /**
     * Only changed through setChannel and read only for legacy entries; while empty, event name
     * "home" gives page group "mobile::home".
     */
    private String mChannel = "";
    /**
     * Null means addStaticParametersAndFormat falls back to "mobile"; mSiteChannel likewise falls
     * back to "consappandroid".
     */
    private String mSiteVersion;
    private String mSiteChannel;
    private FptiTrackerListener mListener;
    /**
     * When true, the subclasses skip the network send but still notify the listener.
     */
    private boolean debug_DisableNetworkData;

    BaseFptiTracker() {
        mUsageTrackingSession = UsageTrackingSession.getUsageTrackingSession();
    }

    @Deprecated
    abstract int getUsageTrackerFlushThreshhold();

    @Deprecated
    abstract int getTrackerQueueCount();

    abstract void publish(UsageData usageData);

    abstract void flush();

    final boolean isDisableNetworkData() {
        return debug_DisableNetworkData;
    }

    final void setSiteChannel(String siteChannel) {
        mSiteChannel = siteChannel;
    }

    final String getSiteChannel() {
        return mSiteChannel;
    }

    final void setSiteVersion(String siteVersion) {
        mSiteVersion = siteVersion;
    }

    final String getSiteVersion() {
        return mSiteVersion;
    }

    /**
     * instance of UsageTrackingSession
     */
    final UsageTrackingSession getUsageTrackingSession() {
        return mUsageTrackingSession;
    }

    /**
     * Get the current usage tracking session id
     */
    final String getCurrentSessionId() {
        return mUsageTrackingSession.getCurrentSessionId();
    }

    /**
     * Turn off sending analytics data over the network
     */
    final void setDisableNetworkData(boolean disableNetworkData) {
        debug_DisableNetworkData = disableNetworkData;
    }

    @Deprecated
    public final void setUseStageUrl(boolean useStageUrl) {
        // no-op
    }

    @Deprecated
    public final void setChannel(String channel) {
        mChannel = channel;
    }

    final void setListener(FptiTrackerListener listener) {
        this.mListener = listener;
    }

    final FptiTrackerListener getListener() {
        return mListener;
    }

    /**
     * Compile a data dictionary to post to the server
     *
     * @param usageData usage data
     * @return data dictionary
     */
    HashMap<String, Object> requestDictionary(UsageData usageData) {
        // Order matters because each step can overwrite earlier keys: entry fields can replace
        // device or user fields of the same name, and the site channel and version added last
        // replace any value from the entry, including the legacy channel.
        HashMap<String, String> params = new HashMap<>();

        addTimeDataToParams(params);
        addAppDataToParams(params);
        addDeviceDataToParams(params);
        addUserData(params);
        if (isLegacy(usageData)) {
            addLegacyParameters(params, usageData, mChannel);
        } else {
            addNonLegacyParameters(params, usageData);
        }
        return addStaticParametersAndFormat(params);
    }

    private static void addTimeDataToParams(HashMap<String, String> params) {
        // dvts and t come from separate clock reads, so they can differ by a millisecond.
        params.put(kFPTIVar_DeviceTimestamp, Long.toString(System.currentTimeMillis()));
        params.put(kFPTIVar_EpochTime, Long.toString(System.currentTimeMillis()));
        // Offset from UTC in minutes at this instant, including daylight saving; for UTC+5:30 it
        // is 19800000 ms / 60000 = 330, and negative offsets give negative minutes.
        params.put(kFPTIVar_GMTTimeZone, Long.toString(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000L)));
    }

    private static void addAppDataToParams(HashMap<String, String> params) {
        params.put(kFPTIVar_MobileAppVersion, FoundationCore.appInfo().getVersion());
    }

    private static void addDeviceDataToParams(HashMap<String, String> params) {
        // Operating system name and version are joined with one space, e.g. "Android 12".
        params.put(kFPTIVar_MobileOperatingSystemWithVersion, FoundationCore.deviceInfo().getOs() + " " + FoundationCore.deviceInfo().getOsVersion());
        params.put(kFPTIVar_MobileDeviceModel, FoundationCore.deviceInfo().getModel());
        params.put(kFPTIVar_MobileCarrier, FoundationCore.deviceInfo().getNetworkCarrier());
        params.put(kFPTIVar_DeviceId, FoundationCore.deviceInfo().getId());
        params.put(kFPTIVar_UserAgent, FoundationCore.deviceInfo().getUserAgent());
        params.put(kFPTIVar_RosetaLanguage, FoundationCore.deviceInfo().getLocale());
        // Sent as the text "enabled" or "disabled", not as a boolean.
        if (FoundationCore.deviceInfo().isWifiEnabled()) {
            params.put(kFPTIVar_Wifi, "enabled");
        } else {
            params.put(kFPTIVar_Wifi, "disabled");
        }
        // The number is turned into text so every value in params stays a String.
        params.put(FPTI_VAR_GOOGLEPLAYSERVICESVERSION, String.valueOf(FoundationCore.deviceInfo().getGooglePlayServicesVersion()));
    }

    private static void addUserData(HashMap<String, String> params) {
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        // With no account profile, cust and cnac are left out entirely.
        if (accountProfile != null) {
            params.put(kFPTIVar_EncryptedCustomerId, accountProfile.getUniqueId().getValue());
            params.put(kFPTIVar_AccountCountry, accountProfile.getCountryCode());
        }
    }

    private static boolean isLegacy(UsageData usageData) {
        return usageData.containsKey(kUsageTrackerLegacyKey);
    }

    private static void addLegacyParameters(HashMap<String, String> params,
                                            UsageData usageData,
                                            String channel) {
        params.put(kFPTIVar_SiteChannel, channel);
        // A missing eventName is formatted as "null"; with channel "wallet" and eventName "login"
        // this gives pgrp "mobile:wallet:login" and page "mobile:wallet:login:Android::".
        String pageGroup = String.format("mobile:%s:%s", channel, (String) usageData.get(kUsageTrackerIdentifierEventName));
        String pageName = String.format("%s:%s", pageGroup, kAnalyticsVersion);
        params.put(kFPTIVar_PageGroupName, pageGroup);
        params.put(kFPTIVar_PageName, pageName);

        String eventType;
        // An entry with a link key counts as a click (cl) and its link is copied; any other entry
        // counts as an impression (im).
        if (isClickLegacy(usageData)) {
            params.put(kFPTIVar_LinkName, usageData.get(kUsageTrackerIdentifierPageLink).toString());
            eventType = kFPTIVar_NewEventClick;
        } else {
            eventType = kFPTIVar_NewEventImpression;
        }
        params.put(kFPTIVar_Event, eventType);

        // goal and fltp are copied only when the entry has them.
        if (usageData.containsKey(kUsageTrackerIdentifierGoal)) {
            params.put(kFPTIVar_Goal, usageData.get(kUsageTrackerIdentifierGoal).toString());
        }
        if (usageData.containsKey(kUsageTrackerIdentifierFlowType)) {
            params.put(kFPTIVar_FlowType, usageData.get(kUsageTrackerIdentifierFlowType).toString());
        }
    }

    private static boolean isClickLegacy(UsageData usageData) {
        return usageData.containsKey(kUsageTrackerIdentifierPageLink);
    }

    private static void addNonLegacyParameters(HashMap<String, String> params,
                                               UsageData usageData) {
        // The whole entry is checked against the click or impression rules before anything is
        // copied.
        validateUsageData(usageData);
        // For a click, pglk is pgrp|link and pgln is page|link; pgrp "home", page "home:main" and
        // link "pay" give "home|pay" and "home:main|pay".
        if (usageData.get(kFPTIVar_NewLink) != null) {
            // Build pglk & pgln for click events
            String pageLnk = (String) usageData.get(kFPTIVar_NewLink);
            String pgLk = usageData.get(kFPTIVar_NewPageGroupName) + String.valueOf(CLICK_EVENT_LINK_SEPARATOR) + pageLnk;
            String pgLn = usageData.get(kFPTIVar_NewPageName) + String.valueOf(CLICK_EVENT_LINK_SEPARATOR) + pageLnk;

            params.put(kFPTIVar_NewPageLink, pgLk);
            params.put(kFPTIVar_NewPageLinkName, pgLn);
        }

        // Every entry field is copied verbatim after the derived keys; its value must be a String,
        // or the cast throws ClassCastException.
        for (Map.Entry<String, Object> usageParam : usageData.entrySet()) {
            params.put(usageParam.getKey(), (String) usageParam.getValue());
        }
    }

    /**
     * The e field must be non-empty and either "cl" or "im"; any other value reaches
     * requireShouldNeverReachHere.
     */
    static void validateUsageData(UsageData usageData) {
        String eventType = (String) usageData.get(kFPTIVar_NewEvent);
        DesignByContract.require(!TextUtils.isEmpty(eventType),
                String.format("eventType must be non-empty for %s", usageData));

        switch (eventType) {
            case kFPTIVar_NewEventClick:
                validateClickEvent(usageData);
                break;
            case kFPTIVar_NewEventImpression:
                validateImpressionEvent(usageData);
                break;
            default:
                CommonContracts.requireShouldNeverReachHere();
        }
    }

    /**
     * A click needs non-empty pgrp and page that do not contain '|', plus a non-empty link.
     */
    private static void validateClickEvent(UsageData usageData) {
        // Check pageGroup/pageName
        String pgrp = (String) usageData.get(kFPTIVar_NewPageGroupName);
        DesignByContract.require(!TextUtils.isEmpty(pgrp),
                String.format("pgrp must be non-empty for %s", usageData));

        DesignByContract.require(pgrp.indexOf(CLICK_EVENT_LINK_SEPARATOR) == -1,
                String.format("pgrp should not contain character: %s for %s", CLICK_EVENT_LINK_SEPARATOR, usageData));

        String pageName = (String) usageData.get(kFPTIVar_NewPageName);
        DesignByContract.require(!TextUtils.isEmpty(pageName),
                String.format("page must be non-empty for %s", usageData));
        DesignByContract.require(pageName.indexOf(CLICK_EVENT_LINK_SEPARATOR) == -1,
                String.format("page should not contain character: %s for %s", CLICK_EVENT_LINK_SEPARATOR, usageData));

        // Check click events require a pageLink value
        String pageLink = (String) usageData.get(kFPTIVar_NewLink);
        DesignByContract.require(!TextUtils.isEmpty(pageLink),
                String.format("link must be non-empty for %s", usageData));
    }

    /**
     * An impression needs non-empty pgrp, page and pros; '|' is allowed here because impressions
     * build no joined link values.
     */
    private static void validateImpressionEvent(UsageData usageData) {
        // Check pageGroup/pageName
        String pgrp = (String) usageData.get(kFPTIVar_NewPageGroupName);
        DesignByContract.require(!TextUtils.isEmpty(pgrp),
                String.format("pgrp must be non-empty for %s", usageData));

        String pageName = (String) usageData.get(kFPTIVar_NewPageName);
        DesignByContract.require(!TextUtils.isEmpty(pageName),
                String.format("page must be non-empty for %s", usageData));

        // Check impression events require pros
        String pros = (String) usageData.get(kFPTIVar_NewPros);
        DesignByContract.require(!TextUtils.isEmpty(pros),
                String.format("pros must be non-empty for %s", usageData));
    }

    /**
     * Sets ch and sv, then nests params as {events: {actor: {tracking_visitor_id,
     * tracking_visit_id}, channel: "mobile", tracking_event: current ms, event_params: params}}.
     */
    private HashMap<String, Object> addStaticParametersAndFormat(final HashMap<String, String> params) {
        if (getSiteChannel() != null) {
            params.put(kFPTIVar_SiteChannel, getSiteChannel());
        } else {
            params.put(kFPTIVar_SiteChannel, kFPTIVal_SiteChannel);
        }
        if (getSiteVersion() != null) {
            params.put(kFPTIVar_SiteVersion, getSiteVersion());
        } else {
            params.put(kFPTIVar_SiteVersion, kFPTIVal_SiteVersion);
        }

        final String appGuid = FoundationPayPalCore.serviceConfig().getAppGuid();
        // The session id is requested through the refresh accessor for every dictionary, unlike
        // getCurrentSessionId.
        final String sessionId = getUsageTrackingSession().getRefreshUsageTrackingSessionId();

        final HashMap<String, String> actorMap = new HashMap<String, String>() {{
            put("tracking_visitor_id", appGuid);
            put("tracking_visit_id", sessionId);
        }};
        // tracking_event comes from its own clock read, separate from t and dvts.
        final String trackingEventString = Long.toString(System.currentTimeMillis());
        final HashMap<String, Object> eventsMap = new HashMap<String, Object>() {{
            put("actor", actorMap);
            put("channel", "mobile");
            put("tracking_event", trackingEventString);
            put("event_params", params);
        }};
        return new HashMap<String, Object>() {{
            put(EVENTS, eventsMap);
        }};
    }

    /**
     * headers must be non-null; existing values for these keys are overwritten. User-Agent comes
     * from the http.agent system property, which can be null when that property is unset.
     */
    static void setDefaultHeaders(HashMap<String, String> headers) {
        CommonContracts.requireNonNull(headers);
        headers.put("X-PAYPAL-APPLICATION-ID", FoundationPayPalCore.serviceConfig().getAppId());
        headers.put("X-PAYPAL-SERVICE-VERSION", "1.0.0");
        headers.put("X-PAYPAL-REQUEST-DATA-FORMAT", "JSON");
        headers.put("X-PAYPAL-RESPONSE-DATA-FORMAT", "JSON");
        DataRequest.addApplicationJsonContentTypeInHeader(headers);
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", System.getProperty("http.agent"));
    }

    /**
     * Define a FPTI Tracker listener
     */
    interface FptiTrackerListener {
        /**
         * Receives the batch of entries that was just flushed or uploaded.
         */
        void track(List<UsageData> usageDataList);
    }
}
