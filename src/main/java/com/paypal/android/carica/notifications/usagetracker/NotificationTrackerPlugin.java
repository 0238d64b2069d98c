/*
 * Configures the JSON usage-tracker base class for notification screens. It supplies the raw JSON
 * resource and the plugin key through two overrides, and declares page-name strings under the
 * notification:mainpage prefix.
 */
package com.paypal.android.carica.notifications.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class NotificationTrackerPlugin extends AppJsonUsageTrackerPlugin {

    public static final String NOTIIFICATION_RECEIVE_TOPUP = "notification:mainpage:receive";
    public static final String NOTIIFICATION_REQUEST_RECEIVED = "notification:mainpage:requestreceived";
    public static final String NOTIIFICATION_REMINDER = "notification:mainpage:reminder";
    public static final String NOTIIFICATION_TOPUP = "notification:mainpage:topup";
    public static final String NOTIFICATION_MAIN_PAGE = "notification:mainpage";
    private static final String UNIQUE_KEY = "notification";

    public NotificationTrackerPlugin(Context appContext) {
        super(appContext);
    }

    @Override
    protected int getJsonResourceId() {
        // Points the base class at the notification JSON bundled under res/raw.
        return R.raw.notification;
    }

    @Override
    public String getPluginUniqueKey() {
        // Returns the fixed key "notification" that names this plugin to its base class.
        return UNIQUE_KEY;
    }

}
