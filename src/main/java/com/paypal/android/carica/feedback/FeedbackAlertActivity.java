/*
 * Hosts the rate-the-app prompt. onCreate shows FeedbackAlertDialogFragment and back presses are
 * swallowed, so the activity only ends through one of the three button handlers. Each handler
 * saves the user's answer through SharedPrefsUtils and then finishes, and the positive answer also
 * opens the app's store listing.
 */
package com.paypal.android.carica.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.FeedbackAlertDialogFragment;
import com.paypal.android.carica.utils.SharedPrefsUtils;

public class FeedbackAlertActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FeedbackAlertDialogFragment feedbackFragment = new FeedbackAlertDialogFragment();
        feedbackFragment.show(getSupportFragmentManager(), "");
    }

   @Override
    public void onBackPressed()
    {
        // block back button pressed
    }

    /**
     * The answer is stored before the store intent starts, so it is kept even if no app can handle
     * the market: URI. In that case startActivity throws, the catch absorbs it, and finish still
     * runs.
     */
    public void onPositiveBtnClick(View v)
    {
        try
        {
            SharedPrefsUtils.setUserFeedbackChoice(FeedbackAlertActivity.this, "yes");

            Intent rateApp = new Intent(Intent.ACTION_VIEW);
            rateApp.setData(Uri.parse("market://details?id=com.paypal.android.carica"));
            startActivity(rateApp);
        }
        catch (Exception e)
        {
            Log.e(" ",  "");
        }
        this.finish();
    }

    public void onNegativeBtnClick(View v)
    {
        SharedPrefsUtils.setUserFeedbackChoice(this, "never");
        this.finish();
    }

    public void onNeutralBtnClick(View v)
    {
        // The three handlers store "yes", "never" or "later" respectively as the user's feedback
        // choice.
        SharedPrefsUtils.setUserFeedbackChoice(this, "later");
        this.finish();
    }

    @Override
    public void onServiceConnected()
    {

    }
}
