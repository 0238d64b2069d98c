package com.paypal.android.carica.notifications.common;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.carica.notifications.services.NotificationRegistrationIntentService;
import com.paypal.android.carica.utils.SharedPrefsUtils;

/**
 * Registers the app for push messages and gives the registration id it got.
 */
public class NotificationManager {

    /**
     * Starts the instance id service, which stores the push token in the app's preferences.
     */
    public static void register(Context context) {
        context.startService(new Intent(context, NotificationRegistrationIntentService.class));
    }

    /**
     * @return the stored push token, or null before the first registration.
     */
    public static String getRegistrationId(Context context) {
        return SharedPrefsUtils.getGCMRegistrationId(context);
    }
}
