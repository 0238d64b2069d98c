/*
 * Robolectric tests of notification handling in two groups. The preference tests log in, open the
 * preferences screen and poll until its list lays out a first toggle, then flip it and check the
 * outcome after reopening the screen or after the save fails, with the server unreachable or the
 * wallet service connection dropped. The push tests feed maps of message data straight to a
 * created listener service and read back what the notification manager holds: the notification
 * under the message's id, its channel, text and tap intent. Only the preference tests use the
 * server started in startServer.
 */
package com.paypal.android.carica.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.notifications.activities.NotificationPreferencesActivity;
import com.paypal.android.carica.notifications.services.NotificationListenerService;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification preferences read and changed at the server; a push message shown and its tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationsTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Test
    public void aChangedPreferenceIsKeptAtTheServer() throws Exception {
        HomeSession.start();
        NotificationPreferencesActivity prefs = HomeSession.open(NotificationPreferencesActivity.class);
        final CheckBox[] performed = new CheckBox[1];
        // The assignment inside the lambda keeps the toggle found by the last poll for use after
        // the wait.
        HomeSession.waitUntil("the preferences", () -> (performed[0] = firstToggle(prefs)) != null);
        boolean before = performed[0].isChecked();

        performed[0].performClick();
        // The send counts as finished once the latest dialog is no longer showing.
        HomeSession.waitUntil("the change to be sent", () -> !ShadowDialog.getLatestDialog().isShowing());

        // A new screen reads the preferences from the server again, so the flipped state proves
        // the change was stored there, not only in the first list.
        NotificationPreferencesActivity again = HomeSession.open(NotificationPreferencesActivity.class);
        final CheckBox[] reread = new CheckBox[1];
        HomeSession.waitUntil("the preferences again", () -> (reread[0] = firstToggle(again)) != null);
        assertEquals(!before, reread[0].isChecked());
    }

    @Test
    public void aToggleThatIsNotSavedGoesBack() throws Exception {
        HomeSession.start();
        NotificationPreferencesActivity prefs = HomeSession.open(NotificationPreferencesActivity.class);
        CheckBox toggle = shownToggle(prefs);
        boolean before = toggle.isChecked();
        FragmentManager fragments = prefs.getSupportFragmentManager();

        // The server can't be reached, so the save fails.
        server.StandInServer.setReachable(false);
        // The finally puts the server back even if the wait times out, so later tests are not left
        // offline.
        try {
            toggle.performClick();
            HomeSession.waitUntil("the error", () -> fragments.findFragmentByTag("generic_error_dialog") != null);
        } finally {
            server.StandInServer.setReachable(true);
        }
        // The failed save leaves the toggle at its earlier state.
        assertEquals(before, toggle.isChecked());
        ((DialogFragment) fragments.findFragmentByTag("generic_error_dialog")).dismiss();
        // Dismissing and idling removes the fragment, so the later wait can only be met by a new
        // error dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // Android drops the wallet service's connection, so the token check fails at once.
        for (ServiceConnection connection : shadowOf(prefs.getApplication()).getBoundServiceConnections()) {
            // Each bound connection is told of the disconnect, with a null component name.
            connection.onServiceDisconnected(null);
        }
        toggle.performClick();

        // Checked right after the click, with no looper idle, that the latest dialog is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, toggle.isChecked());
        HomeSession.waitUntil("the error again", () -> fragments.findFragmentByTag("generic_error_dialog") != null);
    }

    /** The first toggle, once the preferences are shown. */
    private static CheckBox shownToggle(NotificationPreferencesActivity prefs) throws Exception {
        // The same poll as in aChangedPreferenceIsKeptAtTheServer, wrapped so the toggle can be
        // returned.
        final CheckBox[] toggle = new CheckBox[1];
        HomeSession.waitUntil("the preferences", () -> (toggle[0] = firstToggle(prefs)) != null);
        return toggle[0];
    }

    private static CheckBox firstToggle(NotificationPreferencesActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.notification_preferences_list);
        // A ListView adds children only in layout, so it is laid out by hand while it has no
        // adapter or no rows.
        if (list.getAdapter() == null || list.getChildCount() == 0) {
            list.measure(0, 0);
            list.layout(0, 0, 600, 2000);
        }
        // null until a row exists, which keeps the callers' waits polling.
        return list.getChildCount() == 0 ? null
                : (CheckBox) list.getChildAt(0).findViewById(R.id.notification_preference_toggle);
    }

    @Test
    public void aRequestMessageIsShownAndItsTapOpensTheRequests() {
        // The service runs without any session or server; the message data alone decides what is
        // shown.
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();
        Map<String, String> data = new HashMap<>();
        // ST chooses the kind of message, RFN the name in the text and RID the notification id, as
        // the asserts below read them.
        data.put("ST", "REQUEST");
        data.put("RFN", "Giulia");
        data.put("RID", "42");

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by 42, the RID value; a notification under any other id would leave this null.
        Notification shown = shadowOf(manager).getNotification(42);
        // Android shows it only on a channel of the app that isn't blocked.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(shown.getChannelId()).getImportance());
        assertTrue(shadowOf(shown).getContentText().toString().contains("Giulia"));
        // getSavedIntent gives the intent the pending intent was built from, without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RequestTopUpActivity.class.getName(), tap.getComponent().getClassName());
        // Tab 1 for a request; with 0 as default, a missing extra fails the check.
        assertEquals(1, tap.getIntExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 0));
    }

    @Test
    public void aRejectStillShownKeepsItsTabWhenARequestArrives() {
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();
        Map<String, String> reject = new HashMap<>();
        reject.put("ST", "REJECT");
        reject.put("SFN", "Mario");
        reject.put("RID", "41");
        service.onMessageReceived(new RemoteMessage(reject));
        Map<String, String> request = new HashMap<>();
        request.put("ST", "REQUEST");
        request.put("RFN", "Giulia");
        request.put("RID", "42");
        // The reject's notification stays shown when the request arrives under another id; each
        // must keep its own tab extra.
        service.onMessageReceived(new RemoteMessage(request));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent rejectTap = shadowOf(shadowOf(manager).getNotification(41).contentIntent).getSavedIntent();
        // Default -1 here, so a missing extra is told apart from tab 0.
        assertEquals(0, rejectTap.getIntExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", -1));
        Intent requestTap = shadowOf(shadowOf(manager).getNotification(42).contentIntent).getSavedIntent();
        assertEquals(1, requestTap.getIntExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", -1));
    }

    @Test
    public void aMessageWithoutATypeShowsNothing() {
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("RFN", "Giulia");
        data.put("RID", "42");

        // With no ST entry, no notification is posted at all.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size counts every notification the shadow manager holds.
        assertEquals(0, shadowOf(manager).size());
    }
}
