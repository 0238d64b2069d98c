package com.paypal.mobile.onboarding.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import core.SharedPrefsUtils;

/**
 * Hosts the Login Service Agreement fragment and reports the user's choice as the activity result.
 */

public class LoginServiceAgreementActivity extends AppCompatActivity implements LoginServiceAgreementFragment.LoginAlertDialogClickListener
{
	/**
	 * On creation of Activity , the fragment for the LoginServiceAgreement is show
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UsageTracker.getUsageTracker().trackWithKey("loginserviceagreement:mainpage", new UsageData());
		LoginServiceAgreementFragment mDialog = new LoginServiceAgreementFragment();
		// The fragment finishes this activity when it is dismissed, so each click handler must set
		// the result before that happens.
		if (savedInstanceState == null)
		{
			mDialog.show(getSupportFragmentManager(), "");
		}
	}
	
	/**
	 * is called when positive btn on the fragment is clicked.
	 */
	@Override
	public void onPositiveBtnClick ()
	{
		UsageTracker.getUsageTracker().trackWithKey("loginserviceagreement:mainpage:agreeclick", new UsageData());
		// Agreeing records the agreement and also turns on the fingerprint status.
		SharedPrefsUtils.setAppServiceAgreementDone(this, true);
		//enabling the login based fps status.
		SharedPrefsUtils.setFingerPrintStatus(this, true);
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * is called when negative btn on the fragment is clicked.
	 */
	@Override
	public void onNegativeBtnClick ()
	{
		UsageTracker.getUsageTracker().trackWithKey("loginserviceagreement:mainpage:disagreeclick", new UsageData());
		SharedPrefsUtils.setAppServiceAgreementDone(this, false);
		SharedPrefsUtils.setFirstTimeUse(this, true);
		// OnboardingActivity reads -2 as RESULT_NOT_ACCEPTED and handles it the same way as a
		// cancel.
		setResult(-2);
		finish();
	}
}
