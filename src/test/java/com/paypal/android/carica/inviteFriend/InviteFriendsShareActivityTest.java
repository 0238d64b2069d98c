/*
 * Robolectric test of the invite screen's share button: it starts a session through AppSession,
 * opens the screen, clicks the button and checks the share intent's target package and text, which
 * must begin with the share prefix and the referral link path.
 */
package com.paypal.android.carica.inviteFriend;

import android.content.Intent;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.inviteFriend.Activity.InviteFriendsShareActivity;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting a friend: the referral link the server hands out is shared through the chosen app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class InviteFriendsShareActivityTest {

    @Test
    public void whatsappShareCarriesTheReferralLink() throws Exception {
        AppSession.start();
        InviteFriendsShareActivity activity = AppSession.open(InviteFriendsShareActivity.class);

        activity.findViewById(R.id.whatapp_btn).performClick();
        // peek leaves the intent queued for getNextStartedActivity below; the share starts only
        // once the link comes back from the server.
        AppSession.waitUntil("the share", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getComponent().getPackageName());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text doubles as the failure message, so a wrong link shows in the report.
        assertTrue(text, text.startsWith("whatsapp https://www.paypal.com/airtime/refer/"));
    }
}
