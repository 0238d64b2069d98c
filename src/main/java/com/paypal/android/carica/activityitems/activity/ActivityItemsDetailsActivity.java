/*
 * Hosts the detail view of one activity item. It reads the item id from the launching intent and
 * adds ActivityItemDetailsFragment with that id once the wallet service connects. When the
 * fragment reports that setup is complete, it asks mWalletService for that item's details. It
 * listens on the default EventBus only between onStart and onStop.
 */
package com.paypal.android.carica.activityitems.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.fragment.ActivityItemDetailsFragment;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.foundation.activity.model.ActivityItem;

import de.greenrobot.event.EventBus;

public class ActivityItemsDetailsActivity extends BaseActivity implements
        ActivityItemDetailsFragment.FragmentSetupStatusListener {

    private static final String TAG = "ActivityItemsDetails";

    private ActivityItem.Id transactionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        useToolbar(getResources().getString(R.string.Activity_header));
        Bundle extras = getIntent().getExtras();
        // Reads the id under the key trasactionID, the same key that ActivityItemsSummaryActivity
        // writes, so both sides must use this exact spelling.
        transactionID = extras.getParcelable("trasactionID");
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onServiceConnected() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the fragment by its class-name tag stops a repeated service connection, or a
        // restored activity, from adding a second copy.
        if (fragmentManager.findFragmentByTag(ActivityItemDetailsFragment.class.getName()) == null) {
            ActivityItemDetailsFragment activityItemDetailsFragment = new ActivityItemDetailsFragment();
            Bundle args = new Bundle();
            args.putParcelable("trasactionID", transactionID);
            activityItemDetailsFragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_container_fragment, activityItemDetailsFragment,
                            ActivityItemDetailsFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onFragmentSetupCompleted(ActivityItem.Id transactionID) {
        // Reached through the FragmentSetupStatusListener callback; the request uses the id the
        // fragment passes in, not the stored transactionID field.
        mWalletService.retrievePaypalActivityDetails(transactionID);
    }
}
