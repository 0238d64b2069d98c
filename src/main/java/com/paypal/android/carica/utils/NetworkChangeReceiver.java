package com.paypal.android.carica.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.carica.common.app.BaseActivity;

/**
 * Opens the no-network screen when the device loses its connection while a screen is showing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.checkNetworkConnection(context)) {
            BaseActivity.handleNoNetwork();
        }
    }
}
