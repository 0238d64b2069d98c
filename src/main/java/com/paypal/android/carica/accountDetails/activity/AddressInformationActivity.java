/*
 * Shows the user's primary address, read-only. A progress dialog opens in onCreate. When the
 * service connects, the account profile is retrieved. On success the address fields are filled
 * from a mutable copy of the primary address; on failure an alert dialog is shown. Either path
 * closes the progress dialog.
 */
package com.paypal.android.carica.accountDetails.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

public class AddressInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_information);
        useToolbar(getResources().getString(R.string.Settings_address));
        UsageTracker.getUsageTracker().trackWithKey("addressinfo:mainpage" ,new UsageData());
        // Stays up until one of the profile callbacks in onServiceConnected removes it.
        TransitionProgressDialog.showSimpleProgressDialog(this,"",getString(R.string.WaitLoader_OTPVerificationTransition),false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        retrieveAccountProfileWithCallBack(getApplicationContext(), new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                // A successful profile load clears the first-time-use flag.
                SharedPrefsUtils.setFirstTimeUse(getApplicationContext(),false);
                Context context = getApplicationContext();
                AppHandles.getInstance(context);
                // The address comes from the profile orchestrator, not from the callback's
                // argument.
                AccountProfile user = AppHandles.getProfileOrchestrator(context).getAccountProfile(context);
                // With no primary address the fields keep their layout defaults, and only the
                // progress dialog is dismissed.
                if(user.getPrimaryAddress()!=null){
                    MutableAddress mutableAddress = user.getPrimaryAddress().mutableCopy();
                    if (mutableAddress != null) {
                        TextView addressfirstlineview = (TextView) findViewById(R.id.addressline1);
                        addressfirstlineview.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                        addressfirstlineview.setText(mutableAddress.getLine1());

                        TextView addresssecondlinview = (TextView) findViewById(R.id.addressline2);
                        addresssecondlinview.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                        // An empty second line hides both its text and the addressline2_view row,
                        // so no blank row is left.
                        if (!(mutableAddress.getLine2().isEmpty()))
                            addresssecondlinview.setText(mutableAddress.getLine2());
                        else {
                            findViewById(R.id.addressline2_view).setVisibility(View.GONE);
                            addresssecondlinview.setVisibility(View.GONE);
                        }
                        TextView postalcodeview = (TextView) findViewById(R.id.postalcode);
                        postalcodeview.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                        postalcodeview.setText(mutableAddress.getPostalCode());

                        TextView cityview = (TextView) findViewById(R.id.city);
                        cityview.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                        cityview.setText(mutableAddress.getCity());

                        TextView stateview = (TextView) findViewById(R.id.state);
                        stateview.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                        stateview.setText(mutableAddress.getState());
                    }
                }
                TransitionProgressDialog.removeSimpleProgressDialog();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // The alert's title, message and button text go in as fragment arguments under
                // AlertDialogBoxFragment's keys, and it is shown with the tag "AddressError".
                DialogFragment errorDialog = new AlertDialogBoxFragment();
                Bundle bundle = new Bundle();
                bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
                bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
                bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
                errorDialog.setArguments(bundle);
                errorDialog.show(getSupportFragmentManager(), "AddressError");
                TransitionProgressDialog.removeSimpleProgressDialog();
            }
        });
    }
}
