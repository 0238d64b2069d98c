/*
 * Turns each Firebase data message into a system notification. onMessageReceived reads the ST key
 * and maps it to the private NotificationType. For each type it builds the body text from a string
 * resource plus a name or number field, takes the notification id from RID, TID or MID, and picks
 * the activity to open with an optional tab extra. sendNotification then wraps that intent in a
 * PendingIntent and posts it under the same id on a high-importance channel.
 */
package com.paypal.android.carica.notifications.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.paypal.android.carica.R;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;

import java.util.Map;

public class NotificationListenerService extends FirebaseMessagingService {

    private static final String TAG = NotificationListenerService.class.getName();

    /** On O and later a notification is shown only on a channel; the messages get their own. */
    private static final String CHANNEL_ID = NotificationListenerService.class.getName();

    /**
     * Called from FCM when the push notification arrives
     * @param message RemoteMessage object
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // This is the private enum below, not the preference enum. valueOf is case-sensitive: a
        // missing or unknown ST is logged and no notification is shown.
        NotificationType type;
        try {
            type = NotificationType.valueOf(data.get("ST"));
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "ST missing or not a known notification type");
            return;
        }
        // Every notification uses the app name as its title; only the body differs per type.
        String title = getResources().getString(R.string.app_name);
        Intent targetIntent = new Intent(this, MainActivity.class);

        // Types that set no id (SCHEDULE, or PROMOTION_TOPUP without a numeric MID) post under id
        // 0, so such notifications replace one another.
        int messageId = 0;
        String messageBody = "";
        switch (type) {
            case REMIND:
                messageBody = getResources().getString(R.string.Notification_RemindTopUp, data.get("RFN"));
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric RID.
                // It is not caught here, so onMessageReceived ends before any notification is
                // shown; the same holds for the other RID and TID reads.
                messageId = Integer.valueOf(data.get("RID"));
                targetIntent = new Intent(this, RequestTopUpActivity.class);
                // REQUEST, REMIND and SUCCESS open RequestTopUpActivity with tab extra 1, while
                // REJECT and ACCEPT pass 0.
                targetIntent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 1);
                break;

            case REQUEST :
                messageBody = getResources().getString(R.string.Notification_RequestTopUp, data.get("RFN"));
                messageId = Integer.valueOf(data.get("RID"));
                targetIntent = new Intent(this, RequestTopUpActivity.class);
                targetIntent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 1);
                break;

            case SP_ERROR:
                // The PH field fills the resource's format argument; both error types open
                // MainActivity.
                messageBody = getResources().getString(R.string.Notification_SpecificError, data.get("PH"));
                messageId = Integer.valueOf(data.get("TID"));
                break;

            case GE_ERROR:
                messageBody = getResources().getString(R.string.Notification_GenericError, data.get("PH"));
                messageId = Integer.valueOf(data.get("TID"));
                break;

            case SUCCESS:
                messageBody = getResources().getString(R.string.Notification_SuccessTopUpModified, data.get("PH"));
                messageId = Integer.valueOf(data.get("TID"));
                targetIntent = new Intent(this, RequestTopUpActivity.class);
                targetIntent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 1);
                break;

            // SCHEDULE still posts a notification, with an empty body, id 0 and MainActivity as
            // the target.
            case SCHEDULE:
                break;

            case PROMOTION_TOPUP:
                targetIntent = new Intent(this, MainActivity.class);
                // The body is the MPM text as sent, with no string resource, and is empty when MPM
                // is absent.
                messageBody = data.get("MPM") != null ? data.get("MPM") : "";
                if (data.get("MID") != null) {
                    try {
                        messageId = Integer.valueOf(data.get("MID"));
                    } catch (NumberFormatException e) {
                        // A non-numeric MID is only logged, and the notification still posts under
                        // id 0.
                        Log.e("NotificationListener", "MID not in correct format");
                    }
                }
                break;

            case REJECT:
                messageBody = getResources().getString(R.string.Notification_RejectTopUp, data.get("SFN"));
                messageId = Integer.valueOf(data.get("RID"));
                targetIntent = new Intent(this, RequestTopUpActivity.class);
                targetIntent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 0);
                break;

            case ACCEPT:
                messageBody = getResources().getString(R.string.Notification_AcceptTopUp, data.get("SFN"));
                messageId = Integer.valueOf(data.get("TID"));
                targetIntent = new Intent(this, RequestTopUpActivity.class);
                targetIntent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 0);
                break;

            default:
                targetIntent = new Intent(this, MainActivity.class);
                break;
        }

        sendNotification(messageId, title, messageBody, targetIntent);

    }


    /**
     * Step to show Notification to device
     */

    private void sendNotification(int messageId, String title, String message, Intent intent) {

        // If the target activity is already in the task, the activities above it are cleared and
        // it receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is the request code, so each notification shown keeps its own
        // PendingIntent. With FLAG_UPDATE_CURRENT, only a notification posted with the same id
        // gets the newest intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, messageId /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The sound is the device's default alarm tone, not the notification tone.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Priority applies before O; from O on the channel's importance governs. Auto-cancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Created on every message; calling this again for an existing channel id does not reset
        // the settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // Posting under an id already shown replaces that notification: two REQUEST messages with
        // RID 42 leave one notification, whose PendingIntent carries the second message's extras.
        notificationManager.notify(messageId, notificationBuilder.build());
    }


    /**
     * Names must equal the ST value exactly, since valueOf is case-sensitive: "REQUEST" maps, but
     * "request" is rejected.
     */
    private enum NotificationType {
        PROMOTION_TOPUP,
        REQUEST,
        REMIND,
        ACCEPT,
        REJECT,
        SUCCESS,
        SCHEDULE,
        SP_ERROR,
        GE_ERROR
    }
}
