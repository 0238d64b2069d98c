/*
 * Shows a no-internet notice as an indefinite Snackbar whose OK action closes the activity. The
 * bar is recoloured to a dark grey background with yellow message text and a red action.
 */
package com.paypal.android.carica.activityitems.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.paypal.android.carica.R;

public class NetworkChangeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_change);
        // LENGTH_INDEFINITE keeps the bar on screen with no timeout until it is dismissed.
        Snackbar snackbar = Snackbar
                .make(((CoordinatorLayout) findViewById(R.id.coordinatorLayout)), R.string.Error_noInternet, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.TopupErrorDialog_okButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // snackbar_text is the design library's id for the message view inside the Snackbar
        // layout.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
