/*
 * Robolectric tests of the About and More screens, each opening its activity directly rather than
 * through home. The About check formats the appversion string resource with the package's
 * versionName and compares it with the label, so it holds for any version the build sets. The More
 * checks bind the wallet service before opening the screen, then click views and read back the
 * intents or dialogs Robolectric recorded.
 */
package com.paypal.android.carica.home;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.contactUs.Activity.ContactUsActivity;
import com.paypal.android.carica.home.Activity.AboutUsActivity;
import com.paypal.android.carica.home.Activity.MoreActivity;
import com.paypal.android.carica.legalAgreement.Activity.HelpAndLegalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** About shows the app's version, the manifest's; More leads to contact us and to help and legal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AboutAndMoreTest {

    @Test
    public void aboutShowsTheVersion() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the version label is
        // filled before it is read.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        // Flag 0 asks the package manager for no extra package data; only versionName is needed.
        String manifestVersion = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The expected text is the appversion format with the manifest's name as its argument, not
        // a fixed string.
        assertEquals(about.getString(R.string.appversion, manifestVersion),
                ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void moreLeadsToContactAndLegal() {
        // Registers the service answer for any bindService the screen makes while it is set up.
        HomeSession.bindWalletService(RuntimeEnvironment.getApplication());
        MoreActivity more = HomeSession.open(MoreActivity.class);

        more.findViewById(R.id.more_contactUs).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the second click.
        assertEquals(ContactUsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.more_help_legal).performClick();
        assertEquals(HelpAndLegalActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An error that was to close the screen is closed with back; a later plain error, dismissed,
     * leaves the screen open.
     */
    @Test
    public void laterPlainErrorLeavesTheScreenOpen() {
        HomeSession.bindWalletService(RuntimeEnvironment.getApplication());
        MoreActivity more = HomeSession.open(MoreActivity.class);

        // The true argument marks this error as one that closes the screen; idling the main looper
        // lets its dialog show.
        more.showGenericError(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel acts as the back key; the next idle runs whatever the cancel queued before the
        // second error is raised.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The no-argument call raises the plain error; its positive button is clicked and the
        // looper idled so any finish it caused has run before the check.
        more.showGenericError();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Fails if the close-on-dismiss setting of the first error carried over to the second.
        assertFalse(more.isFinishing());
    }
}
