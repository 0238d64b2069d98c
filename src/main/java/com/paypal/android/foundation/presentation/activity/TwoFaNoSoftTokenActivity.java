package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.fragment.TwoFaNoSoftTokenFragment;

/**
 * Activity to begin 2FA no phone flow.
 *
 */
public class TwoFaNoSoftTokenActivity extends FoundationPresentationActivity
        implements TwoFaNoSoftTokenFragment.TwoFANoSoftTokenFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // interaction with fragment done via activity. Keep fragment transactions in activity.
        // create fragment first
        // linking with activity done by placing fragment in activity frame layout.
        FragmentManager fragmentManager = getSupportFragmentManager();
        TwoFaNoSoftTokenFragment fragment = TwoFaNoSoftTokenFragment.newInstance();
        fragmentManager.
                beginTransaction()
                .replace(R.id.no_soft_token_fragment, fragment)
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.twofa_no_soft_token;
    }

    @Override
    public void onRegisterPhone() {
        // launch browser with the phone registration link.
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(this.getString(R.string.twofa_no_soft_token_register_link)));
        startActivity(webIntent);
    }
}
