/*
 * Runs onboarding from a single activity. onCreate either relaunches the activity when it is
 * opened by a deep link, or builds the onboarding presentation, which then calls back through
 * IOnboardingUi. Web steps run in a shared, usually preloaded web view attached to this layout,
 * and results go back to page scripts as javascript: URLs. Legal agreement and billing agreement
 * run as child activities, and onActivityResult maps their results to presentation calls. Success
 * paths fire a deep link intent and finish.
 */
package com.paypal.mobile.onboarding.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import com.paypal.mobile.onboarding.R;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.presentation.IOnboardingPresentation;
import com.paypal.mobile.onboarding.presentation.OnboardingPresentation;

import core.BaseWebView;
import core.CommonHandle;

import ui.AddCardActivity;
import ui.BaseActivity;

public class OnboardingActivity extends BaseActivity implements IOnboardingUi
{
	private static final String TAG = OnboardingActivity.class.getSimpleName();
	private static final int REQUEST_CODE_LEGAL_AGREEMENT = 12;
	private static final int REQUEST_CODE_EXISTING_USER_LOGIN_START_BA = 13;
	/**
	 * LoginServiceAgreementActivity sets -2 on decline and BillingAgreementActivity sets -2 on
	 * failure. The request code is what tells these two results apart.
	 */
	private static final int RESULT_NOT_ACCEPTED = -2;
	private static final int RESULT_BA_FAIL = -2;
	private OnboardingWebview mWebview;
	private IOnboardingPresentation mPresentation;


	private void initComponents ()
	{
		setContentView(R.layout.webvew_base_layout);
	}

	private void hideKeyboard ()
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocussedView = getCurrentFocus();

		if (currentFocussedView == null)
		{
			// When nothing has focus, a new unattached View stands in so there is a view to take a
			// window token from.
			currentFocussedView = new View(this);
		}

		if (inputManager != null)
		{
			inputManager.hideSoftInputFromWindow(currentFocussedView.getWindowToken(), 0);
		}
	}

	private void onboardSuccessFinish (String url)
	{
		// Sends an intent with a custom action and the given URI, then finishes this activity.
		final Intent deepLinkIntent = new Intent("com.paypal.android.AIRTIME", Uri.parse(url));
		startActivity(deepLinkIntent);
		finish();
	}

	private boolean isPaypalScheme ()
	{
		// True only when the activity is launched with a data URI whose scheme matches
		// case-insensitively. The relaunch in onCreate carries no data, so this is false there.
		return (getIntent().getData() != null && "PayPal".equalsIgnoreCase(getIntent().getData().getScheme()));
	}

	@Override
	public void loadOnboardingWebView ()
	{
		initComponents();
		mWebview = OnboardingHandle.getOnboardingWebView(this);
		if (mWebview == null)
		{
			Log.e(TAG, "Webview is not preloaded");
			mWebview = new OnboardingWebview(this);
		}
		mWebview.setOnboardingPresentation(mPresentation);
		LinearLayout mPrimaryLayout = (LinearLayout) findViewById(R.id.lyt_activity_main_primary);
		// remove child if exist
		if (mWebview.getParent() != null)
		{
			((ViewGroup) mWebview.getParent()).removeView(mWebview);
		}
		// A view can have only one parent, so the detach above must come first; otherwise addView
		// throws IllegalStateException.
		mPrimaryLayout.addView(mWebview);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (isPaypalScheme())
		{
			// For a deep link launch, this preloads the web view, clears the task with
			// finishAffinity, and starts a fresh instance flagged as onboarding flow type 1.
			// mPresentation stays null in this instance.
			CommonHandle.preloadWebView(OnboardingWebview.class, "onboarding-webview-tag", this);
			finishAffinity();
			Intent startOnboardingIntent = new Intent(this, OnboardingActivity.class);
			startOnboardingIntent.putExtra("is-onboarding-flow", true);
			startOnboardingIntent.putExtra("onboarding-flow-type", 1);
			startActivity(startOnboardingIntent);
		}
		else
		{
			mPresentation = OnboardingPresentation.getInstance(this);
			mPresentation.initialize();
		}
	}

	@Override
	protected void onStart ()
	{
		super.onStart();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes and result codes not listed here are ignored.
		switch (requestCode)
		{
			case REQUEST_CODE_LEGAL_AGREEMENT:
				switch (resultCode)
				{
					case RESULT_CANCELED:
					case RESULT_NOT_ACCEPTED:
						mPresentation.legalAgreementCancelled();
						break;
					case RESULT_OK:
						mPresentation.legalAgreementAccepted();
						break;
				}
				break;
			case REQUEST_CODE_EXISTING_USER_LOGIN_START_BA:
				switch (resultCode)
				{
					case RESULT_BA_FAIL:
						// The reason stays 0 when no data or no BA_FAIL_REASON extra comes back.
						int failReason = 0;
						if(data != null)
						{
							failReason = data.getIntExtra(BillingAgreementActivity.BA_FAIL_REASON, failReason);
						}
						mPresentation.baFail(failReason);
						break;
					case RESULT_CANCELED:
						mPresentation.baCancelled();
						break;
					case RESULT_OK:
						mPresentation.baSuccess();
						break;
				}
				break;
		}
	}

	@Override
	public void onCreateAccountSuccess ()
	{
		// String.format renders null as the text null, so the page receives
		// createAccountResponse('null','1').
		mWebview.loadUrl(String.format("javascript:window.createAccountResponse('%s','%d')", null, 1));
	}

	@Override
	public void onCreateAccountFail ()
	{
		// The page receives createAccountResponse('1','0').
		mWebview.loadUrl(String.format("javascript:window.createAccountResponse('%d','%d')", 1, 0));
	}

	@Override
	public void onCreateOtpSuccess ()
	{
		mWebview.loadUrl(String.format("javascript:window.resendOtpResponse('%s','%d')", null, 1));
	}

	@Override
	public void onCreateOtpFail (String rootCauseCode)
	{
		// For a root cause of E1, the page receives resendOtpResponse('E1','0').
		mWebview.loadUrl(String.format("javascript:window.resendOtpResponse('%s','%d')", rootCauseCode, 0));
	}

	@Override
	public void onOtpConfimSuccessfinish ()
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void under18onboardingSuccess ()
	{
		onboardSuccessFinish("paypal://onboarding_success?anim_data=signup");
	}

	@Override
	public void showAddCardActivty ()
	{
		hideKeyboard();
		Intent addCard = new Intent(this, AddCardActivity.class);
		// Carries the flow type and onboarding flag forward so AddCardActivity continues the same
		// flow; this activity then finishes.
		addCard.putExtra("onboarding-flow-type", getOnboardingFlowType());
		addCard.putExtra("is-onboarding-flow", isOnboardingFlow());
		startActivity(addCard);
		finish();
	}

	@Override
	public boolean isOnboardingFlow ()
	{
		return isPaypalScheme() || getIntent().getBooleanExtra("is-onboarding-flow", false);
	}


	@Override
	public void showLegalAgreementActivity ()
	{
		startActivityForResult(new Intent(this, LoginServiceAgreementActivity.class), REQUEST_CODE_LEGAL_AGREEMENT);
	}

	@Override
	public void startBillingAgreementActivity ()
	{
		hideKeyboard();
		Intent baIntent = new Intent(OnboardingActivity.this, BillingAgreementActivity.class);
		// Flow type 2 is what makes BillingAgreementActivity.isExistingUserLoginFlow return true.
		baIntent.putExtra("onboarding-flow-type", 2);
		startActivityForResult(baIntent, REQUEST_CODE_EXISTING_USER_LOGIN_START_BA);
	}

	@Override
	public void showSuccessFinish ()
	{
		onboardSuccessFinish("paypal://onboarding_success?anim_data=signup");
	}

	@Override
	public int getOnboardingFlowType ()
	{
		// Returns -1 when the extra is absent.
		return getIntent().getIntExtra("onboarding-flow-type", -1);
	}


	/**
	 * Preloads the onboarding webview unless one with the onboarding URL already exists, then shows it.
	 */
	@Override
	public void loadCreateAccountWebview ()
	{
		BaseWebView webView = CommonHandle.getWebView("onboarding-webview-tag", this);
		// A missing web view is replaced by a fresh preload before display. So is one whose
		// initial URL is not the account-creation URL, such as one preloaded for OTP.
		if (webView == null || !webView.getInitialUrl().startsWith("https://www.paypal.com/airtimeonboard?"))
		{
			CommonHandle.preloadWebView(OnboardingWebview.class, "onboarding-webview-tag", this);
		}
		loadOnboardingWebView();
	}

	/**
	 * Reloads an existing onboarding webview for the OTP verification flow, then shows it.
	 */
	@Override
	public void loadOtpWebview (String number)
	{
		BaseWebView webview = CommonHandle.getWebView("onboarding-webview-tag", this);
		// Only an existing web view is preloaded again, for OTP with the number. Otherwise
		// loadOnboardingWebView uses whatever OnboardingHandle returns, or a new
		// OnboardingWebview.
		if (webview != null)
		{
			CommonHandle.preloadWebView(OnboardingWebview.class, "onboarding-webview-tag", this, "otp-verification",
					number);
		}
		loadOnboardingWebView();
	}

	@Override
	public void showInvalidPhoneNoError ()
	{
		showError(getString(R.string.error_invalid_phone_no));
	}


	/**
	 * Finishes with the under-14 onboarding deep link.
	 */
	@Override
	public void showUnderAgeError ()
	{
		onboardSuccessFinish("paypal://onboarding_success?anim_data=under14");
	}


	@Override
	public void openWebLink (String url)
	{
		// URLUtil.guessUrl adds a scheme to a bare host string before the URI is parsed and handed
		// to ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLUtil.guessUrl(url))));
	}

}
