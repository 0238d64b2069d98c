/*
 * Clicks one row on the FAQ screen and one on the legal screen. Through Robolectric's record of
 * started activities, it checks that each row opens WebViewActivity with the expected address and
 * title. assertPage holds the shared check and takes the title as a string resource id, so it
 * compares against the text of the current locale.
 */
package com.paypal.android.carica.faq;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.faq.Activity.FAQActivity;
import com.paypal.android.carica.legalAgreement.Activity.HelpAndLegalActivity;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** FAQ and legal pages: each row opens the web page screen with its address and title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class HelpPagesTest {

    @Before
    public void setUp() throws Exception {
        // Both tests open their screen through AppSession, so the session is started before each
        // one.
        AppSession.start();
    }

    @Test
    public void faqRowsOpenTheirPages() {
        FAQActivity faq = AppSession.open(FAQActivity.class);

        faq.findViewById(R.id.faq_topup).performClick();
        assertPage(faq, "https://www.paypal.com/it/webapps/mpp/paypal-carica-faqs", R.string.FAQ_TopUp_TopUps);
    }

    @Test
    public void legalRowsOpenTheirPages() {
        HelpAndLegalActivity legal = AppSession.open(HelpAndLegalActivity.class);

        legal.findViewById(R.id.privacypolicy).performClick();
        assertPage(legal, "https://www.paypal.com/it/webapps/mpp/ua/privacy-full", R.string.LegalAgreements_PayPal_PrivacyPolicy);
    }

    /**
     * Pops the next started intent from the activity's shadow, so it must be called once per
     * click. The title and address travel as the WEBVIEW_TITLE and WEBVIEW_URL extras.
     */
    private static void assertPage(Activity from, String url, int title) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The title is compared with the resolved string, not with the resource id.
        assertEquals(from.getString(title), next.getStringExtra("WEBVIEW_TITLE"));
        assertEquals(url, next.getStringExtra("WEBVIEW_URL"));
    }
}
