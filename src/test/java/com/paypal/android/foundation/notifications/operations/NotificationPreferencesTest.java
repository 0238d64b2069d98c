/*
 * Logs in against the StandInServer, reads the push preferences, switches the first one off
 * through a mutable copy, writes only that one back and reads them all again. Every other
 * preference must still be On, so writing one changes only the type that was sent.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.account.StandInSession;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreferenceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {

    /**
     * A logged-in user's push settings are read (the device is registered first, as none is known),
     * one is switched off on its mutable copy and written, and a fresh read shows it off.
     */
    @Test
    public void preferenceSwitchedOffIsReadBackOff() throws Exception {
        // The preferences belong to a logged-in user, so the log-in comes first.
        core.StandInSetup.logIn("mario.rossi@example.com", "Password1");

        List<NotificationPreference> preferences = StandInSession.run(
                NotificationOperationFactory.newGetNotificationPreferencesOperation(null)).getNotificationPreferences();
        // Relies on at least one preference coming back and on the first being On.
        NotificationPreference first = preferences.get(0);
        String type = first.getType().getType();
        assertEquals(NotificationPreferenceStatus.Status.On, first.getStatus().getStatus());

        // The change goes on a mutable copy; the read list keeps its values, and type was taken
        // beforehand for matching.
        MutableNotificationPreference changed = first.mutableCopy();
        changed.setStatus(NotificationPreferenceStatus.Status.Off);
        // Only the changed preference is sent.
        StandInSession.run(NotificationOperationFactory.newSetNotificationPreferencesOperation(
                new ArrayList<>(Collections.singletonList(changed)), null));

        List<NotificationPreference> readBack = StandInSession.run(
                NotificationOperationFactory.newGetNotificationPreferencesOperation(null)).getNotificationPreferences();
        // The write neither adds nor drops preferences.
        assertEquals(preferences.size(), readBack.size());
        for (NotificationPreference preference : readBack) {
            // Matched by type string: the switched type must be Off and every other one On.
            assertEquals(type.equals(preference.getType().getType()) ? NotificationPreferenceStatus.Status.Off
                    : NotificationPreferenceStatus.Status.On, preference.getStatus().getStatus());
        }
    }
}
