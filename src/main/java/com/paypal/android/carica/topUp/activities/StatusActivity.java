/*
 * Builds the success screen for a completed top-up from intent extras: the amount, the destination
 * number, two reference ids, an optional schedule id and optional recurrence text. When
 * READ_CONTACTS is granted and getContactName finds a match, the number is swapped for that
 * contact name. The two id rows are hidden when topupMerchAuthId is empty. The explanation uses
 * either the scheduled or the one-off message template. It extends FragmentActivity directly, so
 * unlike the other status screens it has no drawer, no toolbar switch and no EventBus
 * registration.
 */
package com.paypal.android.carica.topUp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class StatusActivity extends FragmentActivity {

    Button anotherTopup;
    Button home;

    TextView SuccessDetails_merch_auth_id_label;
    TextView SuccessDetails_merch_auth_id_value;
    TextView SuccessDetails_trans_id_label;
    TextView SuccessDetails_trans_id_value;
    TextView SuccessDetails_callCustomerSupport;

    TextView status_explaination;
    TextView statusShortExclaim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:mainpage", new UsageData());

        // Both values feed only the explanation text further down; topupNumber may still be
        // replaced by a contact name before that.
        String topupPrice = getIntent().getStringExtra("INTENT_DATA_TOPUP_AMOUNT");
        String topupNumber = getIntent().getStringExtra("INTENT_DATA_TOPUP_INSTRUMENT");

        // The contact lookup runs only when READ_CONTACTS is granted. Without the permission, or
        // when getContactName returns null, the number from the intent is shown as it is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            String contactName = ContactBookUtil.getContactName(StatusActivity.this, topupNumber);
            if (contactName != null) {
                topupNumber = contactName;
            }
        }

        String topupMerchAuthId = getIntent().getStringExtra("INTENT_DATA_TOPUP_TELCEL_ID");
        String topupTransId = getIntent().getStringExtra("INTENT_DATA_TOPUP_PAYPAL_ID");
        RelativeLayout topupTransIdRelLayout = (RelativeLayout)findViewById(R.id.SuccessDetails_trans_id);
        RelativeLayout topupMerchAuthIdRelLayout = (RelativeLayout)findViewById(R.id.SuccessDetails_merch_auth_id);

        String scheduledTopupSchedule = getIntent().getStringExtra("SCHEDULE_ID");
        statusShortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        // Any non-null SCHEDULE_ID, whatever its value, switches the headline to the scheduled
        // top-ups title; otherwise the layout's own headline text stays.
        if(scheduledTopupSchedule != null){
            statusShortExclaim.setText(getResources().getString(R.string.Settings_scheduledTopups));
        }

        SuccessDetails_merch_auth_id_value = (TextView) findViewById(R.id.SuccessDetails_merch_auth_id_value);
        SuccessDetails_merch_auth_id_value.setText(topupMerchAuthId);
        SuccessDetails_trans_id_value = (TextView) findViewById(R.id.SuccessDetails_trans_id_value);
        SuccessDetails_trans_id_value.setText(topupTransId);

        SuccessDetails_merch_auth_id_label = (TextView) findViewById(R.id.SuccessDetails_merch_auth_id_value);
        SuccessDetails_trans_id_label = (TextView) findViewById(R.id.SuccessDetails_merch_auth_id_value);
        // An empty topupMerchAuthId hides both id rows together with their views; for example, ""
        // hides everything, while "12345" shows both rows, even when topupTransId is empty.
        if(topupMerchAuthId.length()==0) {
            SuccessDetails_merch_auth_id_label.setVisibility(View.GONE);
            SuccessDetails_trans_id_label.setVisibility(View.GONE);
            SuccessDetails_merch_auth_id_value.setVisibility(View.GONE);
            SuccessDetails_trans_id_value.setVisibility(View.GONE);
            topupTransIdRelLayout.setVisibility(View.GONE);
            topupMerchAuthIdRelLayout.setVisibility(View.GONE);
        } else {
            // Both rows are set to VISIBLE explicitly in this branch, so their state does not
            // depend on the layout's default.
            topupTransIdRelLayout.setVisibility(View.VISIBLE);
            topupMerchAuthIdRelLayout.setVisibility(View.VISIBLE);
        }

        status_explaination = (TextView) findViewById(R.id.status_explaination);

        String scheduledTopupEvery = getIntent().getStringExtra("INTENT_DATA_SCHEDULED_RECURRING_TEXT");
        // Recurrence text selects the scheduled template, which takes three arguments (recurrence
        // text, amount, recipient). Otherwise the one-off template takes two (amount, recipient).
        // For example, amount "10" and recipient "3331234567" fill the two placeholders of
        // TopupSuccess_successMessage.
        if(scheduledTopupEvery != null){
            status_explaination.setText(getResources().getString(R.string.ScheduleTopUps_successMessage, scheduledTopupEvery, topupPrice, topupNumber));
        } else {
            status_explaination.setText(getResources().getString(R.string.TopupSuccess_successMessage, topupPrice, topupNumber));
        }

        home = (Button) findViewById(R.id.topup_success_home_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:mainpage:homebutton", new UsageData());

                Intent startHomeActivity = new Intent(getBaseContext(), MainActivity.class);
                // CLEAR_TOP closes this screen and any others above an existing MainActivity
                // instead of adding another home screen on top.
                startHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startHomeActivity);
            }
        });

        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:mainpage:topupanother", new UsageData());

                Intent startTopupActivity = new Intent(getBaseContext(), TopupActivity.class);
                // CLEAR_TOP reuses an existing TopupActivity in the task, which makes it the top
                // screen again for a new top-up.
                startTopupActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startTopupActivity);
            }
        });
    }
}
