/*
 * Checks the contact-us screens by clicking their rows and reading the intents they fire through
 * Robolectric's shadow of the activity. One test goes from the contact list into the e-mail topics
 * and checks each topic's mail subject. The other checks that the feedback topic leads to the
 * feedback screen. subjectOf unwraps the chooser that each mail topic starts, to get at the mail
 * intent inside it.
 */
package com.paypal.android.carica.contactUs;

import android.content.Intent;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.contactUs.Activity.ContactUsActivity;
import com.paypal.android.carica.contactUs.Activity.ContactUsEmailActivity;
import com.paypal.android.carica.feedback.Activity.FeedbackActivity;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the e-mail screen, one mail a topic with the topic in the subject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class ContactUsTest {

    /**
     * JUnit runs this before each test method, so both tests begin with a started AppSession.
     */
    @Before
    public void setUp() throws Exception {
        AppSession.start();
    }

    @Test
    public void eachTopicWritesAnEmailWithItsSubject() throws Exception {
        ContactUsActivity contactUs = AppSession.open(ContactUsActivity.class);
        contactUs.findViewById(R.id.contact_us_email).performClick();
        // The activity returned by follow is cast to the e-mail screen, so the test fails with a
        // ClassCastException if the click opened anything else.
        ContactUsEmailActivity email = (ContactUsEmailActivity) AppSession.follow(contactUs);

        email.findViewById(R.id.contactUs_emailPendingTransactions).performClick();
        // Each click starts a new chooser, and subjectOf consumes it from the shadow's queue, so
        // the next check reads the next chooser. Each subject is a fixed prefix followed by the
        // topic's localized string.
        assertEquals("PayPal Carica " + email.getString(R.string.ContactUs_pendingTransactions), subjectOf(email));
        email.findViewById(R.id.contactUs_emailPaymentsAndRefunds).performClick();
        assertEquals("PayPal Carica " + email.getString(R.string.ContactUs_paymentsRefunds), subjectOf(email));
    }

    @Test
    public void feedbackTopicOpensTheFeedbackScreen() throws Exception {
        ContactUsEmailActivity email = AppSession.open(ContactUsEmailActivity.class);

        email.findViewById(R.id.contactUs_emailLeavefeedback).performClick();

        // This topic must start the feedback activity directly rather than a mail chooser.
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(email).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Pops the next started intent, asserts that it is a chooser, then takes the wrapped mail
     * intent, checks its recipient and returns its subject.
     */
    private static String subjectOf(ContactUsEmailActivity email) {
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // getSchemeSpecificPart drops the URI scheme, so only the address is compared.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        return mail.getStringExtra(Intent.EXTRA_SUBJECT);
    }
}
