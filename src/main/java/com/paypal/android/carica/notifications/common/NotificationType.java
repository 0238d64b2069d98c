/*
 * Pairs each preference key sent by the server with the string resource shown as its label; the
 * adapter matches keys to these values ignoring case.
 */
package com.paypal.android.carica.notifications.common;

import com.paypal.android.carica.R;

public enum NotificationType {

    TOPUPPERFORMED("TopupPerformed", R.string.Settings_notificationsTopUpPerformed),
    TOPUPRECEIVED("TopupReceived", R.string.Settings_notificationsTopUpReceived),
    TOPUPREMINDER("TopupReminder", R.string.Settings_notificationsTopUpReminder),
    TOPUPREQUESTED("TopupRequested", R.string.Settings_notificationsTopupRequested);

    public String value;
    public int translatedString;

    NotificationType(String val, int translation) {
        this.value = val;
        this.translatedString = translation;
    }

}
