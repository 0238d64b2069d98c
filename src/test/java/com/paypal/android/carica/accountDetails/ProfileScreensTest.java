/*
 * Robolectric tests of the profile and address screens, each run after AppSession.start. They
 * check that the profile shows the first name, last name and email from the server. They check
 * that the picture fragment closes once after a picked image arrives while the screen is paused,
 * and stays open across a later pause and resume. They check that the address screen fills line
 * one, the postal code and the city, and hides an empty second line.
 */
package com.paypal.android.carica.accountDetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.activity.AddressInformationActivity;
import com.paypal.android.carica.accountDetails.activity.PersonalInformationActivity;
import com.paypal.android.carica.accountDetails.fragments.ProfilePictureFragment;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The profile and the home address, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class ProfileScreensTest {

    /**
     * Runs before each test, so each one starts with AppSession.start.
     */
    @Before
    public void setUp() throws Exception {
        AppSession.start();
    }

    @Test
    public void profileShowsTheUsersNameAndEmail() throws Exception {
        PersonalInformationActivity profile = AppSession.open(PersonalInformationActivity.class);
        // Waits only for the first-name field to exist, then reads all three values.
        AppSession.waitUntil("the profile", () -> profile.findViewById(R.id.personal_information_firstname_result) != null);

        assertEquals("Mario", text(profile.findViewById(R.id.personal_information_firstname_result)));
        assertEquals("Rossi", text(profile.findViewById(R.id.personal_information_lastname_result)));
        assertEquals("mario.rossi@example.com", text(profile.findViewById(R.id.personal_information_email_result)));
    }

    @Test
    public void aPickedPictureClosesThePictureScreenOnlyOnce() throws Exception {
        // Built through an ActivityController instead of AppSession.open, so the test can pause
        // and resume the screen itself.
        ActivityController<PersonalInformationActivity> screen = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class)).setup();
        PersonalInformationActivity profile = screen.get();
        AppSession.waitUntil("the profile", () -> profile.findViewById(R.id.personal_information_firstname_result) != null);

        profile.changeProfilePic();
        // changeProfilePic adds the picture fragment, found afterwards by its class name used as
        // tag.
        AppSession.waitUntil("the picture screen", () -> pictureScreen(profile) != null);
        // The result arrives while the screen is paused, as it does when control comes back from a
        // picker activity; the fragment still has to close once the screen resumes.
        screen.pause();
        // The data is a media content Uri of the kind a gallery returns.
        profile.onActivityResult(PersonalInformationActivity.REQUEST_PICK_FROM_EXISTING, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        screen.resume();
        AppSession.waitUntil("the picture screen to close", () -> pictureScreen(profile) == null);

        // Opened again later, it stays over a pause and resume.
        profile.changeProfilePic();
        AppSession.waitUntil("the picture screen", () -> pictureScreen(profile) != null);
        screen.pause().resume();
        // Idling runs whatever the resume queued before the check, so a late second close from the
        // earlier result would show up here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pictureScreen(profile));
    }

    @Test
    public void addressShowsItsLinesAndHidesAnEmptySecondLine() throws Exception {
        AddressInformationActivity address = AppSession.open(AddressInformationActivity.class);
        // Polls until line one has text, because the address fills in after setup.
        AppSession.waitUntil("the address", () -> !text(address.findViewById(R.id.addressline1)).isEmpty());

        assertEquals("Via Roma 1", text(address.findViewById(R.id.addressline1)));
        assertEquals("20121", text(address.findViewById(R.id.postalcode)));
        assertEquals("Milano", text(address.findViewById(R.id.city)));
        // The server's second line is empty, so its view must be GONE, not just blank.
        assertEquals(View.GONE, address.findViewById(R.id.addressline2).getVisibility());
    }

    /**
     * Returns null when the picture screen is closed.
     */
    private static Fragment pictureScreen(PersonalInformationActivity profile) {
        return profile.getSupportFragmentManager().findFragmentByTag(ProfilePictureFragment.class.getName());
    }

    /**
     * Casts to TextView, so any other kind of view throws a ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
