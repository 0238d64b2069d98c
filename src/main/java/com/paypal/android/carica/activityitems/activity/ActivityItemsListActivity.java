/*
 * Shows the account balance as a toast. Both the button and the wallet service connection call the
 * inherited retrieveAccountBalance. The result comes back as a RetrieveAccountBalanceEvent on the
 * default EventBus, which this activity listens to only between onStart and onStop.
 */
package com.paypal.android.carica.activityitems.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.commonFromBase.Events.RetrieveAccountBalanceEvent;
import com.paypal.android.foundation.account.model.AccountBalance;

import de.greenrobot.event.EventBus;

public class ActivityItemsListActivity extends BaseActivity {


    Button getActivityButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        useToolbar(getResources().getString(R.string.Activity_header));

        getActivityButton = (Button) findViewById(R.id.retrieve_activity);
        getActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               fetchRecentActivity();
            }
        });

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

    private void fetchRecentActivity(){
        retrieveAccountBalance();
    }

    /**
     * EventBus finds this handler by the onEvent name and the event type. On error only the error
     * message is shown; otherwise the converted balance is shown.
     */
    public void onEvent(RetrieveAccountBalanceEvent event) {
        if(event.isError){
                Toast.makeText(getApplicationContext(),"Error : "+event.errorMessage,Toast.LENGTH_SHORT).show();
        }else{
            AccountBalance balance = event.getAccountBalance();
            Toast.makeText(getApplicationContext(),"balance: "+ balance.getConvertedBalance().toString(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServiceConnected() {
        // Fetching here requests a balance as soon as the service is usable, without a button
        // press.
        fetchRecentActivity();
    }
}
