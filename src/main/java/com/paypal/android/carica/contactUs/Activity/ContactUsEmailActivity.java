/*
 * Lists email topics as tappable rows. Every row except feedback opens an email app chooser with a
 * subject built from a fixed prefix and the tapped topic's localized label. The feedback row logs
 * one of two usage keys, chosen by whether the user is under age, and then opens FeedbackActivity.
 * onCreate calls initComponents, which applies fonts and wires the row listeners to
 * startEmailActivity; the activity keeps no state between taps.
 */
package com.paypal.android.carica.contactUs.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.feedback.Activity.FeedbackActivity;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

/**
 * ContactUs Email Activity
 *
 */
public class ContactUsEmailActivity extends BaseActivity {
    @Override
    public void onServiceConnected() {

    }

    /**
     * MethodName : startEmailActivity
     * Triggers Email Application
     */
    private void startEmailActivity(String messageType) {
        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle mailto; the
        // recipient is fixed and the topic changes only the subject.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mail.example", null));
        // The subject is the fixed prefix, a space and the label passed in, so a tap on the
        // notifications row yields the prefix followed by the localized notifications text, in the
        // device's language.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PayPal Carica " + messageType);

        // Wrapping the intent in a chooser shows the app picker on every tap, even when a default
        // mail app is set.
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * Init components
     */
    private void initComponents() {
        setContentView(R.layout.activity_contact_us_email);
        useToolbar(getResources().getString(R.string.Settings_contact));
        // Only typefaces are set here; the label text comes from the layout.
        TextView pendingTransactions = (TextView) findViewById(R.id.pendingtransTV);
        pendingTransactions.setTypeface(FontHelper.getBigLight(this));
        TextView carrierQuestions = (TextView) findViewById(R.id.carrierquesTV);
        carrierQuestions.setTypeface(FontHelper.getBigLight(this));
        TextView paymentsRefunds = (TextView) findViewById(R.id.paymentsTV);
        paymentsRefunds.setTypeface(FontHelper.getBigLight(this));
        TextView notifications = (TextView) findViewById(R.id.notifiTV);
        notifications.setTypeface(FontHelper.getBigLight(this));
        TextView feedback = (TextView) findViewById(R.id.feedbackTV);
        feedback.setTypeface(FontHelper.getBigLight(this));
        TextView otherQuestions = (TextView) findViewById(R.id.otherquesTV);
        otherQuestions.setTypeface(FontHelper.getBigLight(this));
        TextView privacyPolicy = (TextView) findViewById(R.id.privacyTV);
        privacyPolicy.setTypeface(FontHelper.getBigLight(this));

        // Listeners go on the enclosing RelativeLayout rows rather than the TextViews, so a tap
        // anywhere on a row triggers it.
        RelativeLayout contactUs_emailRelativeLayout = (RelativeLayout) findViewById(R.id.contactUs_emailPendingTransactions);
        contactUs_emailRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_pendingTransactions));
            }
        });
        RelativeLayout contactUs_emailCarrierQuestions = (RelativeLayout) findViewById(R.id.contactUs_emailCarrierquestions);
        contactUs_emailCarrierQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_carrierQuestions));
            }
        });
        RelativeLayout contactUs_leaveFeedback = (RelativeLayout) findViewById(R.id.contactUs_emailLeavefeedback);
        contactUs_leaveFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The under-age flag changes only which tracking key is logged; both branches open
                // the same FeedbackActivity.
                if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                    UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:feedback", new UsageData());
                } else {
                    UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:feedback", new UsageData());
                }
                Intent intent = new Intent(ContactUsEmailActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout contactUs_paymentsAndRefunds = (RelativeLayout) findViewById(R.id.contactUs_emailPaymentsAndRefunds);
        contactUs_paymentsAndRefunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_paymentsRefunds));
            }
        });
        RelativeLayout contactUs_notifications = (RelativeLayout) findViewById(R.id.contactUs_emailNotifications);
        contactUs_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_notifications));
            }
        });
        RelativeLayout contactUs_otherQuestions = (RelativeLayout) findViewById(R.id.contactUs_emailOtherquestions);
        contactUs_otherQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_otherQuestions));
            }
        });
        RelativeLayout contactUs_privacyPolicy = (RelativeLayout) findViewById(R.id.contactUs_emailPrivacyPolicy);
        contactUs_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailActivity(getString(R.string.ContactUs_privacyPolicy));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }
}
