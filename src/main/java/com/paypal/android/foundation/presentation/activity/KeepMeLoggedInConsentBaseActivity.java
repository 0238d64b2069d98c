/*
 * Shows the consent screen layout, publishes a display usage event on each creation, and wires the
 * decline and agree buttons to the two abstract handlers that subclasses implement.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

public abstract class KeepMeLoggedInConsentBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Subclasses call this first, so the layout and button handlers are in place before
       // subclass setup runs.
       super.onCreate(savedInstanceState);
        setContentView(R.layout.kmli_consent);
        UsageTrackerKeys.ONETOUCH_KMLI_CONSENT.publish();

        findViewById(R.id.kmli_consent_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisableRememberMe(v);
            }
        });
        findViewById(R.id.kmli_consent_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnableRememberMe(v);
            }
        });
    }

    public abstract void onEnableRememberMe(View v);

    public abstract void onDisableRememberMe(View v);
}
