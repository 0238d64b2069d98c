package com.paypal.android.carica.accountDetails;

import android.view.View;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.activity.AddressInformationActivity;
import com.paypal.android.carica.accountDetails.activity.PersonalInformationActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The profile and the home address, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class ProfileScreensTest {

    @Before
    public void setUp() throws Exception {
        AppSession.start();
    }

    @Test
    public void profileShowsTheUsersNameAndEmail() throws Exception {
        PersonalInformationActivity profile = AppSession.open(PersonalInformationActivity.class);
        AppSession.waitUntil("the profile", () -> profile.findViewById(R.id.personal_information_firstname_result) != null);

        assertEquals("Mario", text(profile.findViewById(R.id.personal_information_firstname_result)));
        assertEquals("Rossi", text(profile.findViewById(R.id.personal_information_lastname_result)));
        assertEquals("mario.rossi@example.com", text(profile.findViewById(R.id.personal_information_email_result)));
    }

    @Test
    public void addressShowsItsLinesAndHidesAnEmptySecondLine() throws Exception {
        AddressInformationActivity address = AppSession.open(AddressInformationActivity.class);
        AppSession.waitUntil("the address", () -> !text(address.findViewById(R.id.addressline1)).isEmpty());

        assertEquals("Via Roma 1", text(address.findViewById(R.id.addressline1)));
        assertEquals("20121", text(address.findViewById(R.id.postalcode)));
        assertEquals("Milano", text(address.findViewById(R.id.city)));
        assertEquals(View.GONE, address.findViewById(R.id.addressline2).getVisibility());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
