/*
 * Builds the FAQ screen: it sets the toolbar title, records a page-view event, applies the
 * big-light font to the three topic labels and attaches a click handler to each topic row. Each
 * handler records its own usage key and starts WebViewActivity, passing a page address and a
 * localized title as the WEBVIEW_URL and WEBVIEW_TITLE extras.
 */
package com.paypal.android.carica.faq.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

/**
 * Shows the FAQ topics and opens each one in a web view.
 */
public class FAQActivity extends BaseActivity {

    /**
     * Nothing on this screen depends on the service connection, so this callback does nothing.
     */
    @Override
    public void onServiceConnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those calls return null.
        setContentView(R.layout.activity_faq_main);

        String actionBarTitle =
                getResources().getString(R.string.Settings_frequentQuestions);
        useToolbar(actionBarTitle);

        // Recorded on each onCreate, so a recreated activity, for example after a rotation, logs
        // the page view again.
        UsageTracker.getUsageTracker().trackWithKey("faq:mainpage", new UsageData());

        TextView top = (TextView) findViewById(R.id.faqtopupTV);
        top.setTypeface(FontHelper.getBigLight(this));

        TextView request = (TextView) findViewById(R.id.faqrequestsTV);
        request.setTypeface(FontHelper.getBigLight(this));

        TextView ppHelp = (TextView) findViewById(R.id.faqppTV);
        ppHelp.setTypeface(FontHelper.getBigLight(this));

        final RelativeLayout faqtopup = (RelativeLayout) findViewById(R.id.faq_topup);

        faqtopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.getUsageTracker().trackWithKey("faq:mainpage:topup", new UsageData());
                // Every row's handler follows this same pattern; only the tracking key, the
                // address and the title string differ.
                Intent i = new Intent(FAQActivity.this, WebViewActivity.class);
                i.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/paypal-carica-faqs");
                // The title is resolved when the row is clicked, from the current resources, so it
                // follows the active locale.
                i.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.FAQ_TopUp_TopUps));
                startActivity(i);
            }
        });

        final RelativeLayout faqrequest = (RelativeLayout) findViewById(R.id.faq_requests);

        faqrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UsageTracker.getUsageTracker().trackWithKey("faq:mainpage:request", new UsageData());
                Intent i = new Intent(FAQActivity.this, WebViewActivity.class);
                i.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/paypal-carica-faqsr");
                i.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.FAQ_TopUp_Requests));
                startActivity(i);
            }
        });

        final RelativeLayout faqppHelp = (RelativeLayout) findViewById(R.id.faq_paywithpaypal);

        faqppHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.getUsageTracker().trackWithKey("faq:mainpage:paypal", new UsageData());
                Intent i = new Intent(FAQActivity.this, WebViewActivity.class);
                i.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/paypal-carica-faqsp");
                i.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.FAQ_TopUp_PayWithPayPal));
                startActivity(i);
            }
        });
    }
}
