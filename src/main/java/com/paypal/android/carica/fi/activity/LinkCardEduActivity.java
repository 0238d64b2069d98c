/*
 * Education screen that introduces linking a card: it sets the action bar title and fonts, and its
 * single button logs a usage event, opens AddCardBaseActivity and closes itself. Back presses are
 * swallowed, so the user leaves through the button or through the home item, which brings
 * MainActivity forward.
 */
package com.paypal.android.carica.fi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

/**
 * Extends AppCompatActivity directly rather than BaseActivity, so it uses the support action bar
 * instead of the shared toolbar setup.
 */
public class LinkCardEduActivity extends AppCompatActivity {

    TextView info1;
    TextView info2;
    TextView info2desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:mainpage", new UsageData());
        setContentView(R.layout.activity_link_card_edu);

        // Set up the action bar title without up navigation
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.Education_LinkCardActTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        info1 = (TextView) findViewById(R.id.txt_link_card_edu_info1);
        info1.setTypeface(FontHelper.getBigRegular(getApplicationContext()));
        info2 = (TextView) findViewById(R.id.txt_link_card_edu_info2);
        info2.setTypeface(FontHelper.getBigRegular(getApplicationContext()));
        info2desc = (TextView) findViewById(R.id.txt_link_card_edu_info2_desc);
        info2desc.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        // The typeface is set before the null check, so a layout without this button fails on that
        // call, not at the check.
        Button linkCard = (Button) findViewById(R.id.btn_link_card_edu_link_card);
        linkCard.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        if (linkCard != null) {
            linkCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:mainpage:addcard", new UsageData());
                    // The launch carries this screen's name under the "callingActivity" extra.
                    Intent intent = new Intent(LinkCardEduActivity.this, AddCardBaseActivity.class);
                    intent.putExtra("callingActivity", "LinkCardEduActivity");
                    // SINGLE_TOP reuses AddCardBaseActivity if it is already on top of the stack.
                    // FORWARD_RESULT hands this activity's result target on, so a result set by
                    // AddCardBaseActivity goes to whoever started this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    // Finishing removes this screen from the stack, so backing out of the add-card
                    // flow does not return here.
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this education screen
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled even though up navigation is disabled in onCreate; CLEAR_TOP finishes the
        // activities above MainActivity in the task so that it comes to the front.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // Return to the main screen, clearing activities above it
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else {
            // Returning false leaves any other menu item for further handling.
            return false;
        }
    }
}
