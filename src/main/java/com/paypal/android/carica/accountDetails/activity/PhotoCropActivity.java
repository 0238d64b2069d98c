/*
 * Hosts the crop screen for a profile picture started from PersonalInformationActivity. The extras
 * of the launching intent, which hold the image URI under "fragmentArgs", become the arguments of
 * a PhotoCropFragment. That fragment is added only once the base activity reports its service
 * connected, and it reaches the service through getProfileService(). When the fragment reports
 * cropComplete, the activity finishes and control returns to the caller.
 */
package com.paypal.android.carica.accountDetails.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.fragments.PhotoCropFragment;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.commonFromBase.IWalletService;

import de.greenrobot.event.EventBus;

public class PhotoCropActivity extends BaseActivity implements PhotoCropFragment.IProfilePhotoActivityListener {

    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The extras are kept until onServiceConnected, because the fragment is not created before
        // then.
        mBundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.profile_picture_content_description));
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
    public IWalletService getProfileService() {
        return mWalletService;
    }

    @Override
    public void cropComplete() {
        // Finishing returns to the profile screen, whose onResume then removes the picture
        // fragment.
        getSupportFragmentManager().popBackStack();
        finish();
    }

    @Override
    public void onServiceConnected() {
        // The tag check avoids adding a second crop fragment if the service connects again, for
        // example after the activity is recreated with the fragment restored.
        if (getSupportFragmentManager().findFragmentByTag(PhotoCropFragment.class.getName()) == null) {
            PhotoCropFragment photoCropFragment = new PhotoCropFragment();
            Log.e("PhotoCropActivity", "Service is connected");
            photoCropFragment.setArguments(mBundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_container_fragment,
                            photoCropFragment, PhotoCropFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onPositiveClick() {

    }

}
