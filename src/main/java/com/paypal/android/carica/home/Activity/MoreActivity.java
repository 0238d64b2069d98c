/*
 * Menu screen with two rows, each opening another screen. On creation it inflates its layout and
 * sets the toolbar title from a string resource. It then wires click listeners so the contact row
 * starts ContactUsActivity and the help and legal row starts HelpAndLegalActivity.
 */
package com.paypal.android.carica.home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.contactUs.Activity.ContactUsActivity;
import com.paypal.android.carica.legalAgreement.Activity.HelpAndLegalActivity;

@Deprecated
public class MoreActivity extends BaseActivity {

    @Override
    public void onServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        useToolbar(getResources().getString(R.string.More_header));

        //Click Listeners to navigate to respective activities and perform any action on click
        RelativeLayout contactUs = (RelativeLayout) findViewById(R.id.more_contactUs);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only resolves the target class; startActivity is still
                // called on this activity, so the new screen opens in the same task.
                Intent intent = new Intent(MoreActivity.this.getApplicationContext(), ContactUsActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout help_legal = (RelativeLayout) findViewById(R.id.more_help_legal);
        help_legal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this.getApplicationContext(), HelpAndLegalActivity.class);
                startActivity(intent);
            }
        });
    }
}
