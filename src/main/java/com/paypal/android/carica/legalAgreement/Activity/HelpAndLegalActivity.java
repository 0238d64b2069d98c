/*
 * Shows the help and legal screen as three rows. Each row records its own usage key and opens the
 * shared web view activity with a fixed page address and a localized title. The screen view itself
 * is tracked once each time the activity is created. Nothing here depends on the service
 * connection, so onServiceConnected does nothing.
 */
package com.paypal.android.carica.legalAgreement.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.legalAgreement.Activity.usagetracker.LegalTrackerPlugin;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class HelpAndLegalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initComponents();
    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    protected boolean useToolbar() {
        // Returning true asks the base activity for a toolbar, whose title initComponents sets.
        return true;
    }

    private void initComponents() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_help_and_legal_main);
        useToolbar(getResources().getString(R.string.HelpAndLegal_LegalTitle));

        // The key comes from LegalTrackerPlugin, whose keys all share the "legal:" prefix.
        UsageTracker.getUsageTracker().trackWithKey(LegalTrackerPlugin.Legal_MAIN_PAGE, new UsageData());

        RelativeLayout privacy_layout = (RelativeLayout) findViewById(R.id.privacypolicy);
        RelativeLayout useragreement_pp_layout = (RelativeLayout) findViewById(R.id.userAgreement_pp);
        RelativeLayout termsandconditions_carica_layout = (RelativeLayout) findViewById(R.id.termsandconditions_carica);

        TextView privacypolicyText= (TextView) findViewById(R.id.privacypolicy_text);
        TextView userAgreementText = (TextView) findViewById(R.id.userAgreement_text);
        TextView carcaTextCOntent = (TextView) findViewById(R.id.termsandconditions_text);
        // All three row labels get the same light typeface from FontHelper.
        privacypolicyText.setTypeface(FontHelper.getBigLight(this));
        userAgreementText.setTypeface(FontHelper.getBigLight(this));
        carcaTextCOntent.setTypeface(FontHelper.getBigLight(this));
        // Each row follows the same order: track the tap, build an intent naming WebViewActivity
        // with the address under "WEBVIEW_URL" and the title under "WEBVIEW_TITLE", then start it;
        // a new row would pass its page the same way.
        privacy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracking usage
                UsageTracker.getUsageTracker().trackWithKey(LegalTrackerPlugin.Legal_MAIN_PAGE_PRIVACY,new UsageData() );
                Intent privacyIntent=new Intent(HelpAndLegalActivity.this,WebViewActivity.class);
                privacyIntent.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/ua/privacy-full");
                // The title is read from resources at tap time, so it follows the current locale.
                privacyIntent.putExtra("WEBVIEW_TITLE",getResources().getString(R.string.LegalAgreements_PayPal_PrivacyPolicy));
                startActivity(privacyIntent);
            }
        });


        // Opens the user agreement page, tracked with the conditions key Legal_MAIN_PAGE_PP.
        useragreement_pp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracking usage
                UsageTracker.getUsageTracker().trackWithKey(LegalTrackerPlugin.Legal_MAIN_PAGE_PP,new UsageData() );
                Intent userAgreementIntent=new Intent(HelpAndLegalActivity.this,WebViewActivity.class);
                userAgreementIntent.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/ua/useragreement-full");
                userAgreementIntent.putExtra("WEBVIEW_TITLE",getResources().getString(R.string.LegalAgreements_PayPal_UserAgreement));
                startActivity(userAgreementIntent);
            }
        });



        // Opens the app's own terms page, tracked with Legal_MAIN_PAGE_CARICA.
        termsandconditions_carica_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracking usage
                UsageTracker.getUsageTracker().trackWithKey(LegalTrackerPlugin.Legal_MAIN_PAGE_CARICA,new UsageData() );
                Intent termsIntent=new Intent(HelpAndLegalActivity.this,WebViewActivity.class);
                termsIntent.putExtra("WEBVIEW_URL", "https://www.paypal.com/it/webapps/mpp/paypal-carica-tcs");
                termsIntent.putExtra("WEBVIEW_TITLE",getResources().getString(R.string.LegalAgreements_PayPalTCarica_App_TermsAndConditions));

                startActivity(termsIntent);
            }
        });
    }
}
