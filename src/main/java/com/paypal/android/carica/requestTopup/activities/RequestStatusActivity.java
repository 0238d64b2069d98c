/*
 * Shows the outcome of a top-up request, by default a success message naming the other party and
 * the amount. It uses the same status layout as the failure and pending screens, but as a plain
 * FragmentActivity without the drawer. All content comes from intent extras: the role chooses the
 * usage key, the phone number is swapped for a contact name when contacts may be read, and
 * optional resource ids and a button label override the default texts. The second button passes a
 * "text" extra of "1" or "2" to the request screen, depending on whether a custom label was
 * supplied.
 */
package com.paypal.android.carica.requestTopup.activities;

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

public class RequestStatusActivity extends FragmentActivity {
    private Button home;
    private Button anotherTopup;
    /**
     * Set once in onCreate and read later by the second button's click handler.
     */
    private String textRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(getIntent()!=null) {

            Intent intent = getIntent();
            // Expects a "Role" string in the extras. SENDER and REQUESTER each pick a tracking
            // key, and any other value logs nothing.
            if(intent.getExtras().getString("Role").equals("SENDER")) {
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:sender", new UsageData());
            } else if (intent.getExtras().getString("Role").equals("REQUESTER")){
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:requester", new UsageData());
            }
        }
        String strPhoneNumber = getIntent().getStringExtra("INTENT_DATA_TOPUP_INSTRUMENT");
        // The contact lookup runs only when READ_CONTACTS is granted. Without it, or when no
        // contact matches, the raw phone number stays in the message.
        int nPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (nPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            String strToName = ContactBookUtil.getContactName(this, strPhoneNumber);
            if (strToName != null) {
                strPhoneNumber = strToName;
            }
        }
        String strTopupAmount = getIntent().getStringExtra("INTENT_DATA_TOPUP_AMOUNT");
        String SHOW_ANOTHER_DIALOG = getIntent().getStringExtra("REQUEST_STATUS_SECOND_BUTTON");
        // Zero, the default when the extra is absent, selects the built-in success texts below;
        // any other value is used as a string resource id.
        final int REQUEST_STATUS_EXPLAINATION = getIntent().getIntExtra("REQUEST_STATUS_EXPLAINATION", 0);
        final int REQUEST_STATUS_SHORT_EXCLAIM = getIntent().getIntExtra("REQUEST_STATUS_SHORT_EXCLAIM", 0);

        setContentView(R.layout.activity_status);

        RelativeLayout rlSuccessDetailsTransId = (RelativeLayout)findViewById(R.id.SuccessDetails_trans_id);
        // The transaction-id and merchant-authorisation rows of the shared layout are hidden, so
        // only the message and the buttons show on this screen.
        rlSuccessDetailsTransId.setVisibility(View.GONE);
        RelativeLayout rlSuccessDetailsMerchAuthId = (RelativeLayout)findViewById(R.id.SuccessDetails_merch_auth_id);
        rlSuccessDetailsMerchAuthId.setVisibility(View.GONE);

        home = (Button) findViewById(R.id.topup_success_home_button);
        home.setText(getString(R.string.RequestTopupSuccess_home));
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage|home",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        if (SHOW_ANOTHER_DIALOG != null)
        {
            anotherTopup.setText(SHOW_ANOTHER_DIALOG);
            // Example: with a custom label the request screen receives text "1"; without one it
            // receives "2".
            textRequest = "1";
        }
        else
        {
            anotherTopup.setText(getString(R.string.RequestTopupSuccess_topupAnother));
            textRequest = "2";
        }
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage|another",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), RequestTopUpActivity.class);
                intent.putExtra("text",textRequest);
                // CLEAR_TOP finishes the activities above an existing RequestTopUpActivity in the
                // task, so the request screen comes up with this new "text" extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        TextView shortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        TextView explaination = (TextView) findViewById(R.id.status_explaination);
        // Example: with no explanation extra, the message fills RequestTopupSuccess_message with
        // the name or number and the amount. With a nonzero id, that id gets the same two
        // arguments, and the short-exclaim extra is read as a plain string resource.
        if (REQUEST_STATUS_EXPLAINATION == 0) {
            explaination.setText(getResources().getString(R.string.RequestTopupSuccess_message, strPhoneNumber, strTopupAmount));
            shortExclaim.setText(getResources().getString(R.string.RequestTopupSuccess_success));
        } else {
            explaination.setText(getResources().getString(REQUEST_STATUS_EXPLAINATION, strPhoneNumber, strTopupAmount));
            shortExclaim.setText(getResources().getString(REQUEST_STATUS_SHORT_EXCLAIM));
        }

        boolean SHOW_CUSTOMER_CARE_LINK = getIntent().getBooleanExtra("INTENT_DATA_SHOW_CUSTOMER_CARE_NUMBERS", true);

    }
}
