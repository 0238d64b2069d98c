package com.paypal.android.carica.notifications.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.paypal.android.carica.utils.SharedPrefsUtils;

/**
 * Receives FCM token refreshes and keeps the new token in shared preferences.
 */
public class NotificationRegistrationIntentService extends FirebaseInstanceIdService {

    private static final String TAG = NotificationRegistrationIntentService.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later a foreground notification needs a channel, so one is created before
        // startForeground is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeGround();
        } else {
            startForeground(1, new Notification());
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startForeGround() {
        String CHANNEL_ID = "com.paypal.android.carica.notifications.services.min";
        String CHANNEL_NAME = NotificationRegistrationIntentService.class.getSimpleName();

        // IMPORTANCE_MIN keeps notifications on this channel as unobtrusive as possible. Creating a channel
        // whose id already exists does not change its importance.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(false)
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }


    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        // getToken can return null before a token has been issued, and that value is passed on
        // unchanged.
        SharedPrefsUtils.setGCMRegistrationId(this, refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hook for sending the token to a server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
